/*
 * Wraps the update dialog's views and applies an UpdateAppDialogViewState to them. Setting
 * viewState calls invalidate, and executeBindings writes the title, description and image when
 * their resource is non-zero, then shows or hides the later button.
 */
package com.elvalia.dialogslib.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import dialogslib.R
import g9.DataViewBinding
import updateapp.UpdateAppDialogViewState

/** Binding of dialog_update_app, written out; its variable is viewState. */
class DialogUpdateAppBinding private constructor(rootView: View) : DataViewBinding(rootView) {
    val dialogUpdateAppTextViewUpdate: View = rootView.findViewById(R.id.dialogUpdateAppTextViewUpdate)
    val dialogUpdateAppTextViewLater: View = rootView.findViewById(R.id.dialogUpdateAppTextViewLater)
    val dialogUpdateAppTextViewTitle: TextView = rootView.findViewById(R.id.dialogUpdateAppTextViewTitle)
    val dialogUpdateAppTextViewDescription: TextView = rootView.findViewById(R.id.dialogUpdateAppTextViewDescription)
    val dialogUpdateAppImageView: ImageView = rootView.findViewById(R.id.dialogUpdateAppImageView)

    var viewState: UpdateAppDialogViewState? = null
        set(value) {
            field = value
            invalidate()
        }

    override fun executeBindings() {
        // With no state, no view is touched, so the layout keeps its own texts.
        val state = viewState ?: return
        // Zero means no override: titleRes 0 keeps whatever title the view had. The later button's
        // visibility, by contrast, is set from isLaterVisible whenever a state is present.
        if (state.titleRes != 0) dialogUpdateAppTextViewTitle.setText(state.titleRes)
        if (state.descriptionRes != 0) dialogUpdateAppTextViewDescription.setText(state.descriptionRes)
        if (state.imageRes != 0) dialogUpdateAppImageView.setImageResource(state.imageRes)
        dialogUpdateAppTextViewLater.visibility = if (state.isLaterVisible) View.VISIBLE else View.GONE
    }

    companion object {
        @JvmStatic
        fun bind(view: View) = DialogUpdateAppBinding(view)
    }
}
