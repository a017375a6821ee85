/*
 * Hands a dialog button click to StickerGalleryFragment.MyAlertDialogFragment.dispatchOk. It is
 * stateless, so one instance may serve several dialogs.
 */
package gallery;

import android.content.DialogInterface;

import com.elvalia.sticker.StickerGalleryFragment;

public class OkClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        StickerGalleryFragment.MyAlertDialogFragment.dispatchOk(dialog, which);
    }
}
