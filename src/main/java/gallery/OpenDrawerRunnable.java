/*
 * Calls StickerGalleryFragment.dispatchOpenDrawer with the stored fragment when run, so opening
 * the drawer can be posted for later.
 */
package gallery;

import com.elvalia.sticker.StickerGalleryFragment;

public class OpenDrawerRunnable implements Runnable {
    public final StickerGalleryFragment fragment;

    public OpenDrawerRunnable(StickerGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        StickerGalleryFragment.dispatchOpenDrawer(fragment);
    }
}
