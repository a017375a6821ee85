/*
 * Builds the overlay in code: a dimmed full-size background with a centred column of two coloured
 * text buttons. A tap on the background only hides the view. A tap on either button hides the view
 * and then runs the listener given to that button's setter. Showing the view again is up to the
 * caller.
 */
package com.elvalia.rewardedandplusuilib.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.elvalia.rewardedandplusuilib.R

/** The choice shown over a screen when a pro item is applied: go pro, or watch a rewarded ad. A tap outside closes it. */
class RewardedAndPlusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * Created before the init block runs, because property initialisers and init execute in
     * declaration order.
     */
    private val proHolder = holder(R.string.rewarded_go_pro, 0xFFE91E63.toInt())
    private val rewardedHolder = holder(R.string.rewarded_watch_ad, 0xFF3F51B5.toInt())

    init {
        setBackgroundColor(0x99000000.toInt())
        setOnClickListener { visibility = View.GONE }
        addView(
            LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(proHolder)
                addView(rewardedHolder)
            },
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER),
        )
    }

    fun setOnProHolderClicked(listener: () -> Unit) {
        proHolder.setOnClickListener {
            visibility = View.GONE
            listener()
        }
    }

    fun setOnRewardedHolderClicked(listener: () -> Unit) {
        rewardedHolder.setOnClickListener {
            visibility = View.GONE
            listener()
        }
    }

    private fun holder(text: Int, color: Int) = TextView(context).apply {
        setText(text)
        gravity = Gravity.CENTER
        // Padding is in pixels, so the buttons' size varies with screen density.
        setPadding(48, 32, 48, 32)
        setBackgroundColor(color)
        setTextColor(0xFFFFFFFF.toInt())
    }
}
