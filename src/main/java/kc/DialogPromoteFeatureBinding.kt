/*
 * Looks up the promote-feature card's views once at bind time and copies an item's resource ids
 * into them: the texts, the image, and the label's text and colour.
 */
package kc

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.card.MaterialCardView
import g9.DataViewBinding
import hc.R
import oc.PromoteFeatureItemData

/** Binding of dialog_promote_feature, written out; its variable is item. */
class DialogPromoteFeatureBinding private constructor(rootView: View) : DataViewBinding(rootView) {
    val mainLayout: MaterialCardView = rootView.findViewById(R.id.mainLayout)
    val closeButton: View = rootView.findViewById(R.id.closeButton)
    val imageViewFeature: ImageView = rootView.findViewById(R.id.imageViewFeature)
    val textViewTitle: TextView = rootView.findViewById(R.id.textViewTitle)
    val textViewDescription: TextView = rootView.findViewById(R.id.textViewDescription)
    val textViewLabel: TextView = rootView.findViewById(R.id.textViewLabel)

    var item: PromoteFeatureItemData? = null
        set(value) {
            field = value
            // This runs on each assignment, also when item is set back to null.
            invalidate()
        }

    override fun executeBindings() {
        val item = item ?: return
        // title and description are Int resource ids, so setText(int) loads the strings.
        textViewTitle.setText(item.title)
        textViewDescription.setText(item.description)
        imageViewFeature.setImageResource(item.imageRes)
        textViewLabel.setText(item.labelRes)
        // colorRes is a colour resource resolved through the root's context; setBackgroundColor
        // replaces a label background that is not already a plain colour with a plain colour.
        textViewLabel.setBackgroundColor(ContextCompat.getColor(root.context, item.colorRes))
    }

    companion object {
        @JvmStatic
        fun bind(view: View) = DialogPromoteFeatureBinding(view)
    }
}
