/*
 * Binds the full-screen promotion's views to a PromoteFeatureState: while counting it shows the
 * seconds left and hides the close button, otherwise the reverse.
 */
package kc

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.elvalia.dialogslib.promotefeaturefull.PromotionShowingState
import g9.DataViewBinding
import hc.R
import pc.PromoteFeatureState

/** Binding of dialog_promote_feature_full, written out; its variable is state. */
class DialogPromoteFeatureFullBinding private constructor(rootView: View) : DataViewBinding(rootView) {
    val viewPagerPromotion: ViewPager = rootView.findViewById(R.id.viewPagerPromotion)
    val layoutActionButton: View = rootView.findViewById(R.id.layoutActionButton)
    val textViewAction: TextView = rootView.findViewById(R.id.textViewAction)
    val closeButton: View = rootView.findViewById(R.id.closeButton)
    val textViewCountdown: TextView = rootView.findViewById(R.id.textViewCountdown)

    var state: PromoteFeatureState? = null
        set(value) {
            field = value
            // Reassigning the same state still calls invalidate.
            invalidate()
        }

    override fun executeBindings() {
        val state = state ?: return
        // After a bind, exactly one of the countdown and the close button is visible.
        val counting = state.showingState == PromotionShowingState.COUNTING
        textViewCountdown.visibility = if (counting) View.VISIBLE else View.GONE
        // The number is written even when hidden; a SKIPPABLE state from PromoteFeatureViewModel
        // carries 0.
        textViewCountdown.text = state.secondsLeft.toString()
        closeButton.visibility = if (counting) View.GONE else View.VISIBLE
    }

    companion object {
        @JvmStatic
        fun bind(view: View) = DialogPromoteFeatureFullBinding(view)
    }
}
