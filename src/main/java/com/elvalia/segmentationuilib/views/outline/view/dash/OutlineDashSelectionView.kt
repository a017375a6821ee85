/*
 * Lets the user pick a dash style from a list and set dash length and gap with two seek bars, and
 * reports the combined result to a listener as OutlineDashDrawData. Item taps and user-driven
 * slider moves each rebuild that data from current state and send it with UPDATE, while
 * applySelection sends it with SELECT. The selection state is held in selectedIndex,
 * selectedDashId and each item's isSelected flag, and only selectDash changes it, so the adapter
 * always learns both the old and the new position.
 */
package com.elvalia.segmentationuilib.views.outline.view.dash

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.SimpleItemAnimator
import com.elvalia.segmentationuilib.SegmentationDimens
import com.elvalia.segmentationuilib.SegmentationLayouts
import com.elvalia.segmentationuilib.databinding.OutlineDashSelectionBinding
import com.elvalia.segmentationuilib.utils.OutlineViewHelper
import com.elvalia.segmentationuilib.utils.seekbar.OnSeekBarChangeAdapter
import com.elvalia.segmentationuilib.views.outline.OutlineDashAdapter
import com.elvalia.segmentationuilib.views.outline.OutlineDashItemProvider
import com.elvalia.segmentationuilib.views.outline.data.OutlineDataChangeType
import com.elvalia.segmentationuilib.views.outline.draw.OutlineDashDrawData

class OutlineDashSelectionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflates the layout attached to this LinearLayout, so the binding's views become children of
     * this view.
     */
    private val binding = DataBindingUtil.inflate<OutlineDashSelectionBinding>(
        LayoutInflater.from(context), SegmentationLayouts.layout_outline_dash, this, true
    )

    /**
     * Pixel length reached when the length seek bar is at its max; dashLength scales down from it.
     */
    private val maxDashLength = resources.getDimensionPixelSize(SegmentationDimens.outlineMaxDashLength).toFloat()

    private val maxDashSpace = resources.getDimensionPixelSize(SegmentationDimens.outlineMaxDashSpace).toFloat()

    /**
     * Position of the marked item in dashItems, or -1 while none is marked.
     */
    private var selectedIndex = -1

    private val dashItems = OutlineDashItemProvider.provideItems()

    private val dashAdapter = OutlineDashAdapter()

    /**
     * Dash id sent to the listener; it stays -1 until an item is selected.
     */
    private var selectedDashId = -1

    init {
        with(binding) {
            // The cast requires the default SimpleItemAnimator; change animations are off so
            // rebinding the two rows on a selection change does not cross-fade.
            dashColorRecyclerView.adapter = dashAdapter
            (dashColorRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

            dashAdapter.setOnItemClickListener {
                selectDash(it.index)
                notifyListener(OutlineDataChangeType.UPDATE)
            }

            // Items reach the adapter before the first selection because selectDash hands them to
            // updateSelection; an empty list leaves nothing selected, and nothing here notifies
            // the listener.
            dashAdapter.setItems(dashItems)
            dashItems.firstOrNull()?.let { selectDash(0) }

            seekBarOutlineDashLength.setOnSeekBarChangeListener(object : OnSeekBarChangeAdapter() {

                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Only drags by the user notify; progress set in code, as in resetSliders,
                    // arrives with fromUser false and stays silent.
                    if (fromUser) {
                        notifyListener(OutlineDataChangeType.UPDATE)
                    }
                }
            })

            seekBarOutlineDashSpace.setOnSeekBarChangeListener(object : OnSeekBarChangeAdapter() {

                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    if (fromUser) {
                        notifyListener(OutlineDataChangeType.UPDATE)
                    }
                }
            })
        }
    }

    var dashDrawDataChangedListener: ((OutlineDataChangeType, OutlineDashDrawData) -> Unit?)? = null

    private fun notifyListener(type: OutlineDataChangeType) {
        // Each call builds a fresh OutlineDashDrawData from the selected id and both current
        // slider positions, so every event carries the full state.
        dashDrawDataChangedListener?.invoke(type, OutlineDashDrawData(selectedDashId, dashLength(), dashSpace()))
    }

    /**
     * Maps progress linearly onto 0..maxDashLength in float arithmetic; for example maxDashLength
     * 40 and progress 25 of max 100 give 10.
     */
    private fun dashLength() =
        (maxDashLength * binding.seekBarOutlineDashLength.progress) / binding.seekBarOutlineDashLength.max

    private fun dashSpace() =
        (maxDashSpace * binding.seekBarOutlineDashSpace.progress) / binding.seekBarOutlineDashSpace.max

    /**
     * Puts both sliders at half their max, then selects and scrolls to the first item; none of
     * these steps calls notifyListener.
     */
    fun resetSliders() {
        with(binding) {
            seekBarOutlineDashLength.progress = seekBarOutlineDashLength.max / 2
            seekBarOutlineDashSpace.progress = seekBarOutlineDashSpace.max / 2

            dashItems.firstOrNull()?.let {
                selectDash(0)
                binding.dashColorRecyclerView.scrollToPosition(0)
            }
        }
    }

    /**
     * Sends the current state with SELECT after OutlineViewHelper.resetSelection has run on this
     * view.
     */
    fun applySelection() {
        OutlineViewHelper.resetSelection(this)
        notifyListener(OutlineDataChangeType.SELECT)
    }

    /**
     * Unmarks the previous item, marks the new one and records its dashId; an index of -1 only
     * clears. The adapter gets both old and new index, so selectedIndex is overwritten only after
     * that call.
     */
    private fun selectDash(index: Int) {
        if (selectedIndex != -1) {
            dashItems[selectedIndex].isSelected = false
        }

        if (index != -1) {
            dashItems[index].isSelected = true
            selectedDashId = dashItems[index].dashId
        }

        dashAdapter.updateSelection(dashItems, selectedIndex, index)
        selectedIndex = index
    }
}
