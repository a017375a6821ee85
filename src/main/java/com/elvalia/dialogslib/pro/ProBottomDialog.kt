/*
 * Shows a bottom sheet whose content comes from a serializable ProDialogConfig and reports confirm
 * or cancel to a listener. newInstance stores the config in the fragment arguments, onCreate reads
 * it back, and onViewCreated pushes it into the data-bound layout. Without a config the sheet
 * dismisses itself as soon as its view exists.
 */
package com.elvalia.dialogslib.pro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import g9.ViewBindingDelegates
import g9.ViewBindingProperty
import hc.R
import kc.DialogProBinding
import nc.ProDialogListener

class ProBottomDialog : BottomSheetDialogFragment() {

    private val bindingDelegate: ViewBindingProperty<ProBottomDialog, DialogProBinding> =
        ViewBindingDelegates.viewBinding(R.layout.dialog_pro)

    private val binding by bindingDelegate

    private var listener: ProDialogListener? = null

    var config: ProDialogConfig? = null

    //----------------------------------------------------------------------------------------------
    // Listener Calls
    //----------------------------------------------------------------------------------------------

    private fun notifyConfirm(view: View) {
        listener?.onConfirm()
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
        setStyle(STYLE_NORMAL, R.style.LyrebirdBottomDialogTheme)
        // Runs on every creation, including after recreation, and replaces any value assigned to
        // config before it, so the arguments bundle decides what is shown; having no arguments or
        // no entry under the key yields null.
        config = arguments?.getSerializable(KEY_BUNDLE_PRO_CONFIG) as ProDialogConfig?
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        config.let {
            if (it == null) {
                // The return leaves onViewCreated, so nothing is bound into a sheet that is being
                // dismissed.
                dismissAllowingStateLoss()
                return
            }
            binding.config = it
            // Applies the binding now rather than on the next frame, so the first draw already
            // shows the config values.
            binding.executePendingBindings()
        }

    }

    fun setListener(proDialogListener: ProDialogListener) {
        listener = proDialogListener
    }

    companion object {
        fun newInstance(config: ProDialogConfig) = ProBottomDialog().apply {
            arguments = Bundle().apply { putSerializable(KEY_BUNDLE_PRO_CONFIG, config) }
        }

        private const val KEY_BUNDLE_PRO_CONFIG = "KEY_BUNDLE_PRO_CONFIG"
    }
}
