/*
 * Hand-written binding for the bottom dialog with an ad slot. The views are looked up once at
 * construction. Assigning state schedules executeBindings through DataViewBinding, which copies
 * the state's text resources onto the title, description and positive button.
 */
package databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import basicaction.BasicActionState
import dialogslib.R
import g9.DataViewBinding

/** Binding of dialog_native_ad_basic_action_bottom, written out; its variable is state. */
class DialogNativeAdBasicActionBottomBinding private constructor(rootView: View) : DataViewBinding(rootView) {
    val imageButtonClose: View = rootView.findViewById(R.id.imageButtonClose)
    val buttonPositive: TextView = rootView.findViewById(R.id.buttonPositive)
    val imageViewAdSeparator: View = rootView.findViewById(R.id.imageViewAdSeparator)
    val containerAd: FrameLayout = rootView.findViewById(R.id.containerAd)
    val textViewTitle: TextView = rootView.findViewById(R.id.textViewTitle)
    val textViewDescription: TextView = rootView.findViewById(R.id.textViewDescription)

    /**
     * Several assignments made before the posted update runs are applied once, using the last
     * value, because invalidate posts only while no update is pending.
     */
    var state: BasicActionState? = null
        set(value) {
            field = value
            invalidate()
        }

    override fun executeBindings() {
        val state = state ?: return
        // A resource id of 0 means none, so the layout's own text stays; a null state leaves all
        // views unchanged.
        if (state.titleRes != 0) textViewTitle.setText(state.titleRes)
        if (state.descriptionRes != 0) textViewDescription.setText(state.descriptionRes)
        if (state.positiveTextRes != 0) buttonPositive.setText(state.positiveTextRes)
    }

    companion object {
        @JvmStatic
        fun bind(view: View) = DialogNativeAdBasicActionBottomBinding(view)
    }
}
