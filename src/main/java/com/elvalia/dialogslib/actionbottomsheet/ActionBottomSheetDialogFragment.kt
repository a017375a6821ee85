/*
 * show registers a fragment result listener for the tag, then shows the sheet on the same manager.
 * Either button writes its result's name under KEY_RESULT to the parent fragment manager and
 * dismisses the sheet. The listener turns the name back into an ActionBottomSheetResult with
 * valueOf and delivers it only while the lifecycle owner is at least started.
 */
package com.elvalia.dialogslib.actionbottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dialogslib.R

/**
 * Bottom sheet asking to confirm leaving: a primary and a secondary button. The pressed button
 * reaches the caller as a fragment result under the dialog's tag, so it also arrives after the
 * host was recreated.
 */
class ActionBottomSheetDialogFragment : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.LyrebirdBottomDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_action_bottom_sheet, container, false)
        view.findViewById<View>(R.id.buttonPrimary).setOnClickListener {
            notifyResult(ActionBottomSheetResult.PrimaryBtnClick)
        }
        view.findViewById<View>(R.id.buttonSecondary).setOnClickListener {
            notifyResult(ActionBottomSheetResult.SecondaryBtnClick)
        }
        return view
    }

    private fun notifyResult(result: ActionBottomSheetResult) {
        parentFragmentManager.setFragmentResult(
            tag ?: "", Bundle().apply { putString(KEY_RESULT, result.name) }
        )
        // dismissAllowingStateLoss lets the click close the sheet even after the host has saved
        // its state.
        dismissAllowingStateLoss()
    }

    companion object {
        private const val KEY_RESULT = "KEY_RESULT"

        fun show(
            tag: String,
            fragmentManager: FragmentManager,
            lifecycleOwner: LifecycleOwner,
            onResult: (ActionBottomSheetResult) -> Unit
        ) {
            // The listener is registered on the manager the sheet is shown on, which becomes the
            // sheet's parentFragmentManager, so the result reaches it. A later show with the same
            // tag replaces the earlier listener.
            fragmentManager.setFragmentResultListener(tag, lifecycleOwner) { _, bundle ->
                onResult(ActionBottomSheetResult.valueOf(bundle.getString(KEY_RESULT)!!))
            }
            ActionBottomSheetDialogFragment().show(fragmentManager, tag)
        }
    }
}
