/*
 * Two callbacks, one each for confirming and cancelling the pro dialog.
 */
package nc

interface ProDialogListener {
    fun onConfirm()
    fun onCancel()
}
