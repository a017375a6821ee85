/*
 * Callbacks from the continue-editing dialog: an action chosen in the list, the close button and
 * the continue button.
 */
package editactions

import com.elvalia.dialogslib.continueediting.EditAction

interface ContinueEditingListener {
    fun onActionSelected(action: EditAction)
    fun onCloseClicked()
    fun onContinueEditingClicked()
}
