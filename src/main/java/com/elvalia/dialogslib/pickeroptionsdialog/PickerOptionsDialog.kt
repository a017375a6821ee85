/*
 * Shows a bottom sheet with confirm and cancel buttons and reports the choice to a listener. The
 * layout binding comes from a delegate tied to the picker options layout, and onCreateView wires
 * both buttons and returns the binding root as the fragment view. Either button calls the matching
 * listener method first and then dismisses the sheet. The listener lives only in a field and is
 * not stored in the arguments, so it has to be set through setListener on the instance being
 * shown; with none set, the buttons just dismiss.
 */
package com.elvalia.dialogslib.pickeroptionsdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import g9.ViewBindingDelegates
import g9.ViewBindingProperty
import hc.R
import kc.DialogPickerOptionsBinding
import mc.PickerOptionsListener

class PickerOptionsDialog : BottomSheetDialogFragment() {

    private val bindingDelegate: ViewBindingProperty<PickerOptionsDialog, DialogPickerOptionsBinding> =
        ViewBindingDelegates.viewBinding(R.layout.dialog_picker_options)

    private val binding by bindingDelegate

    private var listener: PickerOptionsListener? = null

    //----------------------------------------------------------------------------------------------
    // Listener Calls
    //----------------------------------------------------------------------------------------------

    private fun notifyConfirm(view: View) {
        listener?.onConfirm()
        // Dismissal allows state loss, so a click arriving after the host has saved its state does
        // not throw.
        dismissAllowingStateLoss()
    }

    private fun notifyCancel(view: View) {
        listener?.onCancel()
        dismissAllowingStateLoss()
    }

    //----------------------------------------------------------------------------------------------
    // Fragment Lifecycle
    //----------------------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog itself is built, for the bottom sheet
        // theme to take effect.
        setStyle(STYLE_NORMAL, R.style.LyrebirdBottomDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding.confirmButton.setOnClickListener { notifyConfirm(it) }
        binding.cancelButton.setOnClickListener { notifyCancel(it) }

        return binding.root
    }

    //----------------------------------------------------------------------------------------------
    // Helpers
    //----------------------------------------------------------------------------------------------

    fun setListener(pickerOptionsDialogListener: PickerOptionsListener) {
        listener = pickerOptionsDialogListener
    }

    //----------------------------------------------------------------------------------------------
    // Transactions
    //----------------------------------------------------------------------------------------------

    override fun show(
        manager: FragmentManager,
        tag: String?
    ) {
        // A normal commit throws IllegalStateException once the manager has saved its state; the
        // catch retries with commitAllowingStateLoss, and if that also throws, the error is
        // dropped and the sheet is not shown.
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commit()
        } catch (e: IllegalStateException) {
            try {
                val ft = manager.beginTransaction()
                ft.add(this, tag)
                ft.commitAllowingStateLoss()
            } catch (ignored: IllegalStateException) {
            }
        }
    }

    companion object {
        @JvmStatic
        fun create(): PickerOptionsDialog {
            return PickerOptionsDialog()
        }
    }
}
