package com.elvalia.maquiagem.layout;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import makeup.StringIds;

/**
 * The makeup editor's exit dialog: back on the editor asks before leaving it.
 */
public final class DialogHelper {

    public static final DialogHelper INSTANCE = new DialogHelper();

    public AlertDialog exitDialog;

    private DialogHelper() {
    }

    /** Builds the exit dialog for this activity; a dialog built for an earlier one is dropped. */
    public void init(Activity activity) {
        exitDialog = new AlertDialog.Builder(activity)
                .setMessage(StringIds.maq_exit_message)
                .setCancelable(true)
                .setPositiveButton(StringIds.ok, (dialog, which) -> activity.finish())
                .setNegativeButton(StringIds.cancel, null)
                .create();
    }

    public void handleBackPressed(Activity activity) {
        if (exitDialog == null) {
            init(activity);
        }
        if (!activity.isFinishing()) {
            exitDialog.show();
        }
    }
}
