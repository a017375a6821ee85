/*
 * Shows the exit bottom sheet on the given camera activity and finishes the activity when its
 * primary button is pressed.
 */
package com.elvalia.facearlib

import com.elvalia.dialogslib.actionbottomsheet.ActionBottomSheetDialogFragment
import com.elvalia.dialogslib.actionbottomsheet.ActionBottomSheetResult

internal object DialogHelper {

    fun observeExitDialogResult(activity: FaceCameraActivity) {
        ActionBottomSheetDialogFragment.show("FaceArLibExitDialog", activity.supportFragmentManager, activity) {
            when (it) {
                ActionBottomSheetResult.PrimaryBtnClick -> {
                    activity.finish()
                }

                // The secondary button has no action, so the activity stays open.
                ActionBottomSheetResult.SecondaryBtnClick -> {

                }

            }
        }
    }
}
