/*
 * Hosts three alternative feature views and shows only the one that matches the state type of the
 * bound widget item. bindWidget chooses a bind method by FeatureState subtype. The children
 * forward taps through one stored listener, so the listener can be set or replaced after
 * construction without rewiring the children.
 */
package com.elvalia.homepagelib.template.internal.ui.widgets.items.features.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.elvalia.homepagelib.template.internal.ui.widgets.HomeWidget
import com.elvalia.homepagelib.template.internal.ui.widgets.items.features.FeatureState
import databinding.FeatureWidgetViewBinding
import extensions.show
import viewutils.gone

internal class FeatureWidgetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // Binding
    private val binding =
        FeatureWidgetViewBinding.inflate(LayoutInflater.from(context), this, true)

    // State
    private var itemClickListener: ((FeatureState) -> Unit)? = null

    init {
        binding.apply {
            // Each child is wired once to a lambda that reads the field at tap time. Taps are
            // ignored until setItemClickListener has been called.
            staticImageView.setItemClickListener { itemClickListener?.invoke(it) }
            beforeAfterImageView.setItemClickListener { itemClickListener?.invoke(it) }
            animatedImageView.setItemClickListener { itemClickListener?.invoke(it) }
        }
    }

    fun bindBeforeAfterState(state: FeatureState.BeforeAfterState) {
        binding.apply {
            animatedImageView.gone()
            staticImageView.gone()
            // Each bind method hides the other two children before showing and filling its own, so
            // only one child is visible after any bind.
            beforeAfterImageView.show()
            beforeAfterImageView.setState(state)
        }
    }

    fun bindAnimatedState(state: FeatureState.AnimatedState) {
        binding.apply {
            staticImageView.gone()
            beforeAfterImageView.gone()
            animatedImageView.show()
            animatedImageView.setState(state)
        }
    }

    fun bindStaticState(state: FeatureState.StaticState) {
        binding.apply {
            beforeAfterImageView.gone()
            animatedImageView.gone()
            staticImageView.show()
            staticImageView.bind(state)
        }
    }

    fun bindWidget(widget: HomeWidget.WidgetItem) {
        // Any other state leaves the children's visibility and content as they were.
        when (val state = widget.state) {
            is FeatureState.BeforeAfterState -> {
                bindBeforeAfterState(state)
            }

            is FeatureState.StaticState -> {
                bindStaticState(state)
            }

            is FeatureState.AnimatedState -> {
                bindAnimatedState(state)
            }

            else -> Unit
        }
    }

    fun setItemClickListener(itemClickListener: (FeatureState) -> Unit) {
        // Replaces any earlier listener. No child needs rewiring, because their lambdas read this
        // field.
        this.itemClickListener = itemClickListener
    }

}
