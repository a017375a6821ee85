/*
 * Maps an item count to one of four preview sizes through the shared resolver, and each size
 * carries a dimension value read with getStickerSize.
 */
package net.elvalia.stickerkeyboardlib.util.binding;

import kotlin.jvm.internal.DefaultConstructorMarker;

import sticker.res.values.Dimens;

public enum ImagePreviewSize {
    SMALL(Dimens.size_image_small),
    MEDIUM(Dimens.size_image_medium),
    LARGE(Dimens.size_image_large),
    /**
     * ORIGINAL reuses the large dimension, so it differs from LARGE only as an enum value.
     */
    ORIGINAL(Dimens.size_image_large);

    private final int stickerSize;

    ImagePreviewSize(int stickerSize) {
        this.stickerSize = stickerSize;
    }

    public final int getStickerSize() {
        return stickerSize;
    }

    public static final SizeResolver resolver = new SizeResolver(null);

    public static final class SizeResolver {
        // Larger counts get smaller previews; negative counts keep the original size.
        public final ImagePreviewSize fromSize(int size) {
            // For example, 6 gives SMALL, 3 gives MEDIUM, 0 gives LARGE and -1 gives ORIGINAL.
            return size > 5 ? SMALL : size > 2 ? MEDIUM : size >= 0 ? LARGE : ORIGINAL;
        }

        public SizeResolver() {
        }

        /**
         * The marker is ignored, so passing null is fine.
         */
        public SizeResolver(DefaultConstructorMarker marker) {
            this();
        }
    }
}
