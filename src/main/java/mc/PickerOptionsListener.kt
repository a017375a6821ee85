/*
 * Two callbacks, one for confirming and one for cancelling picker options.
 */
package mc

interface PickerOptionsListener {
    fun onConfirm()
    fun onCancel()
}
