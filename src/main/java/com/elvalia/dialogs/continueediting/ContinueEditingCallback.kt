package com.elvalia.dialogs.continueediting

import com.elvalia.dialogslib.continueediting.EditAction
import editactions.ContinueEditingListener

/**
 * The continue-editing dialog's listener in its callers' words: an action opens that editor,
 * continue editing keeps the saved image for the caller, close ends editing and shares it.
 */
interface ContinueEditingCallback : ContinueEditingListener {
    fun onShareClicked()
    fun onEditClicked(editAction: EditAction)
    fun onSaveClicked()

    override fun onActionSelected(action: EditAction) = onEditClicked(action)
    override fun onCloseClicked() = onShareClicked()
    override fun onContinueEditingClicked() = onSaveClicked()
}
