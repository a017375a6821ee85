/*
 * Passes a drawer row click, with its parent, view, position and id, to
 * StickerGalleryFragment.dispatchNavItemClick together with the fragment given at construction.
 * Nothing is handled here.
 */
package gallery;

import android.view.View;
import android.widget.AdapterView;

import com.elvalia.sticker.StickerGalleryFragment;

public class NavItemClickListener implements AdapterView.OnItemClickListener {
    public final StickerGalleryFragment fragment;

    public NavItemClickListener(StickerGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StickerGalleryFragment.dispatchNavItemClick(fragment, parent, view, position, id);
    }
}
