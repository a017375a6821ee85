/*
 * Passes each drawer touch to StickerGalleryFragment.dispatchDrawerTouch with the fragment given
 * at construction. Whether the touch counts as consumed is that method's return value.
 */
package gallery;

import android.view.MotionEvent;
import android.view.View;

import com.elvalia.sticker.StickerGalleryFragment;

public class DrawerTouchListener implements View.OnTouchListener {
    public final StickerGalleryFragment fragment;

    public DrawerTouchListener(StickerGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return StickerGalleryFragment.dispatchDrawerTouch(fragment, view, event);
    }
}
