package gallery;

import com.elvalia.sticker.StickerGalleryFragment;

/**
 * Slides the drawer toggle in once the fragment's view is laid out.
 */
public class ToggleRunnable implements Runnable {
    public final StickerGalleryFragment fragment;

    public ToggleRunnable(StickerGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.toggleButton.startAnimation(fragment.slideInAnimation);
    }
}
