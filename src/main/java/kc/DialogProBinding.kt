/*
 * Holds the pro dialog's views and fills the title, description and confirm label from a
 * ProDialogConfig whenever config is assigned and bindings run.
 */
package kc

import android.view.View
import android.widget.TextView
import com.elvalia.dialogslib.pro.ProDialogConfig
import g9.DataViewBinding
import hc.R

/** Binding of dialog_pro, written out; its variable is config. */
class DialogProBinding private constructor(rootView: View) : DataViewBinding(rootView) {
    val confirmButton: TextView = rootView.findViewById(R.id.confirmButton)
    val cancelButton: View = rootView.findViewById(R.id.cancelButton)
    val textViewTitle: TextView = rootView.findViewById(R.id.textViewTitle)
    val textViewDescription: TextView = rootView.findViewById(R.id.textViewDescription)

    var config: ProDialogConfig? = null
        set(value) {
            field = value
            // This is called on every assignment, null included.
            invalidate()
        }

    override fun executeBindings() {
        // With no config the views keep whatever text they had; the cancel button is never touched
        // here.
        val config = config ?: return
        textViewTitle.setText(config.titleRes)
        textViewDescription.setText(config.descriptionRes)
        confirmButton.setText(config.confirmTextRes)
    }

    companion object {
        @JvmStatic
        fun bind(view: View) = DialogProBinding(view)
    }
}
