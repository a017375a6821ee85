/*
 * bind(view) finds the confirm and cancel buttons under the given root once, at construction, and
 * getRoot hands that same root back.
 */
package kc

import android.view.View
import androidx.viewbinding.ViewBinding
import hc.R

/** Binding of dialog_picker_options, written out. */
class DialogPickerOptionsBinding private constructor(private val rootView: View) : ViewBinding {
    val confirmButton: View = rootView.findViewById(R.id.confirmButton)
    val cancelButton: View = rootView.findViewById(R.id.cancelButton)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = DialogPickerOptionsBinding(view)
    }
}
