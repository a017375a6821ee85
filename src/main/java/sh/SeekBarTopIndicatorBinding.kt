/*
 * Holds the indicator view and the amount text found under a given root, and returns that same
 * root as the binding's root.
 */
package sh

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import mh.R

/** Binding of view_seekbar_top_indicator.xml (a merge layout: the root is the parent view). */
class SeekBarTopIndicatorBinding private constructor(
    private val rootView: View,
    val indicator: View,
    val textAmount: TextView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    /**
     * bind searches rootView itself, so it must receive the parent that the merge layout was
     * inflated into.
     */
    companion object {
        @JvmStatic
        fun bind(rootView: View) = SeekBarTopIndicatorBinding(
            rootView,
            rootView.findViewById(R.id.indicator),
            rootView.findViewById(R.id.textAmount),
        )
    }
}
