/*
 * Hand-written view binding for the continue-editing dialog: bind looks up each child view once in
 * the given root and keeps it in a field for the dialog code to use.
 */
package databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import dialogslib.R

/** Binding of dialog_continue_editing, written out. */
class DialogContinueEditingBinding private constructor(private val rootView: View) : ViewBinding {
    val imageButtonClose: View = rootView.findViewById(R.id.imageButtonClose)
    val buttonContinueEditing: View = rootView.findViewById(R.id.buttonContinueEditing)
    val recyclerViewActions: RecyclerView = rootView.findViewById(R.id.recyclerViewActions)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = DialogContinueEditingBinding(view)
    }
}
