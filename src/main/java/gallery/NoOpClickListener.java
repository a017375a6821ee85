/*
 * Hands a dialog button click, with the dialog and the button code, to
 * StickerGalleryFragment.dispatchDialogClick. It keeps no state.
 */
package gallery;

import android.content.DialogInterface;

import com.elvalia.sticker.StickerGalleryFragment;

public class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        StickerGalleryFragment.dispatchDialogClick(dialog, which);
    }
}
