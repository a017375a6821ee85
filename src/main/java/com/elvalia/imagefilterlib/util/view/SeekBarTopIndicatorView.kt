/*
 * Shows a value label above a seek bar's thumb, fades it in and out, and moves it as the progress
 * changes. `updatePosition` works out the thumb's horizontal offset from the seek bar's measured
 * width minus the padding inset on both sides. It sets the label text through
 * `formatProgressText`, then writes the offset into the indicator's left or right margin,
 * depending on the layout direction. The seek bar should already be measured when `updatePosition`
 * runs.
 */
package com.elvalia.imagefilterlib.util.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import com.elvalia.filterdatalib.japper.model.FilterProgressDirection
import k9.binding
import mh.R
import sh.SeekBarTopIndicatorBinding

class SeekBarTopIndicatorView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

  val binding: SeekBarTopIndicatorBinding =
    binding(R.layout.view_seekbar_top_indicator)

  private val paddingInset =
    resources.getDimensionPixelSize(R.dimen.paddingInsetSeekbar)

  private val indicatorMarginExtra =
    resources.getDimensionPixelSize(R.dimen.seekbarIndicatorMarginExtra)

  /**
   * Only alpha is animated, over 300 ms, so the indicator keeps its place in the layout while it
   * is hidden.
   */
  fun show() {
    binding.indicator.animate()
      .alpha(1f)
      .setDuration(300)
      .start()
  }

  fun hide() {
    binding.indicator.animate()
      .alpha(0f)
      .setDuration(300)
      .start()
  }

  fun updatePosition(
    seekBar: SeekBar?,
    progress: Int,
    direction: FilterProgressDirection
  ) {
    val totalWidth = (seekBar?.measuredWidth ?: 0) - paddingInset * 2
    // The thumb offset is the progress fraction of the usable track width: width 1000 with inset
    // 20 gives 960, and progress 50 of max 100 gives 480.
    val progressX = totalWidth.toFloat() * progress / (seekBar?.max ?: 0)

    binding.textAmount.text =
      formatProgressText(seekBar, progress, direction)

    // Aligns the indicator with the thumb on the seek bar track, mirrored for RTL layouts.
    val layoutParams = binding.indicator.layoutParams
    when (layoutDirection) {
      LAYOUT_DIRECTION_LTR -> {
        (layoutParams as ViewGroup.MarginLayoutParams).leftMargin =
          progressX.toInt() +
            (paddingInset / 2f).toInt() -
            indicatorMarginExtra
      }

      LAYOUT_DIRECTION_RTL -> {
        (layoutParams as ViewGroup.MarginLayoutParams).rightMargin =
          progressX.toInt() +
            (paddingInset / 2f).toInt() -
            indicatorMarginExtra
      }
    }
    // Assigning the params back makes the view lay itself out again with the new margin.
    binding.indicator.layoutParams = layoutParams
  }

  private fun formatProgressText(
    seekBar: SeekBar?,
    progress: Int,
    direction: FilterProgressDirection
  ): String {
    // If there is no seek bar, max falls back to 1 instead of 0.
    val max = seekBar?.max?.toFloat() ?: 1f
    val mid = max / 2f

    // Unidirectional maps 0..max onto 0..100, so 150 of 200 shows 75. Bidirectional centres on the
    // midpoint and maps onto -50..50, so 150 of 200 gives (150 - 100) * 50 / 100 = 25.
    val value = when (direction) {
      FilterProgressDirection.UNIDIRECTIONAL -> {
        (progress * 100f) / max
      }
      FilterProgressDirection.BIDIRECTIONAL -> {
        ((progress - mid) * 50f) / mid
      }
    }

    // `toInt` truncates toward zero, so 24.9 shows as 24 and -0.5 shows as 0.
    return value.toInt().toString()
  }
}
