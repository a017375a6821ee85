/*
 * Shows a bottom sheet that offers an app update. The caller's UpdateAppDialogConfig travels as a
 * Parcelable in the arguments, and onCreate reads it back. onViewCreated wraps the config in an
 * UpdateAppDialogViewState for data binding. The Update and Later buttons each notify the optional
 * listener and then dismiss. The listener is a plain field set by the caller, not part of the
 * arguments.
 */
package com.elvalia.dialogslib.updateapp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.elvalia.dialogslib.databinding.DialogUpdateAppBinding
import dialogslib.R
import updateapp.UpdateAppDialogListener
import updateapp.UpdateAppDialogViewState
import viewbinding.viewBinding

class UpdateAppDialogFragment : BottomSheetDialogFragment() {

    companion object {
        private const val KEY_BUNDLE_UPDATE_CONFIG = "KEY_BUNDLE_UPDATE_CONFIG"

        fun newInstance(config: UpdateAppDialogConfig) = UpdateAppDialogFragment().apply {
            arguments = Bundle().apply { putParcelable(KEY_BUNDLE_UPDATE_CONFIG, config) }
        }
    }

    private val bindingDelegate = viewBinding<DialogUpdateAppBinding>(R.layout.dialog_update_app)
    private val binding: DialogUpdateAppBinding by bindingDelegate

    /**
     * This default is replaced in onCreate, before the view is built.
     */
    private var config = UpdateAppDialogConfig(UpdateType.NICE_TO_UPDATE, 0, 0, 0)

    var listener: UpdateAppDialogListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.LyrebirdBottomDialogTheme)

        // Falls back to NICE_TO_UPDATE with zero values when there are no arguments or no stored
        // config.
        config = arguments?.getParcelable(KEY_BUNDLE_UPDATE_CONFIG) ?: UpdateAppDialogConfig(
            UpdateType.NICE_TO_UPDATE, 0, 0, 0
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The listener is called before dismissing; with a null listener the tap only dismisses.
        binding.dialogUpdateAppTextViewUpdate.setOnClickListener {
            listener?.onUpdateClicked()
            dismissAllowingStateLoss()
        }

        binding.dialogUpdateAppTextViewLater.setOnClickListener {
            listener?.onLaterClicked()
            dismissAllowingStateLoss()
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.viewState = UpdateAppDialogViewState(config)

        // Applies the new view state now instead of on the next frame, so the sheet's first layout
        // already has its content.
        binding.executePendingBindings()
    }
}
