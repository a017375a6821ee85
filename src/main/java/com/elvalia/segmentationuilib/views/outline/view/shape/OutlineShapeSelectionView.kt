/*
 * Lets the user pick an outline shape from a list and set shape spacing and size with two seek
 * bars, reporting the result to a listener as OutlineShapeDrawData. A tap on an item selects it
 * and sends SELECT, user-driven slider moves send UPDATE, and applySelection sends SELECT. Every
 * event rebuilds the data from the current slider positions and the selected shape. selectShape
 * alone changes selectedIndex, the item flags, and the shape id and point ids taken from the
 * chosen item's shapeStyle.
 */
package com.elvalia.segmentationuilib.views.outline.view.shape

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.SimpleItemAnimator
import com.elvalia.segmentationuilib.SegmentationDimens
import com.elvalia.segmentationuilib.SegmentationLayouts
import com.elvalia.segmentationuilib.databinding.OutlineShapeSelectionBinding
import com.elvalia.segmentationuilib.utils.OutlineViewHelper
import com.elvalia.segmentationuilib.utils.seekbar.OnSeekBarChangeAdapter
import com.elvalia.segmentationuilib.views.outline.data.OutlineDataChangeType
import com.elvalia.segmentationuilib.views.outline.draw.OutlineShapeDrawData
import com.elvalia.segmentationuilib.views.outline.shapes.list.OutlineShapeAdapter
import com.elvalia.segmentationuilib.views.outline.shapes.list.OutlineShapeItemProvider

class OutlineShapeSelectionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflates the layout attached to this LinearLayout, so the binding's views become children of
     * this view.
     */
    private val binding = DataBindingUtil.inflate<OutlineShapeSelectionBinding>(
        LayoutInflater.from(context), SegmentationLayouts.layout_outline_shape, this, true
    )

    /**
     * Kept as Int pixels, so shapeSize is computed in integer arithmetic.
     */
    private val minShapeSize = resources.getDimensionPixelSize(SegmentationDimens.outlineMinShapeSize)

    private val maxShapeSize = resources.getDimensionPixelSize(SegmentationDimens.outlineMaxShapeSize)

    /**
     * Float, so shapeSpace can yield a fractional pixel value.
     */
    private val maxShapeSpace = resources.getDimensionPixelSize(SegmentationDimens.outlineMaxShapeSpace).toFloat()

    private var selectedIndex = -1

    private val shapeItems = OutlineShapeItemProvider.provideItems()

    private val shapeAdapter = OutlineShapeAdapter()

    /**
     * Start values before any shape is chosen: id 0 and no point ids.
     */
    private var selectedShapeId = 0
    private var selectedShapeIds: List<Int>? = null

    init {
        with(binding) {
            // The cast requires the default SimpleItemAnimator; change animations are off so
            // selection rebinds do not cross-fade.
            shapeRecyclerView.adapter = shapeAdapter
            (shapeRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

            // A tap reports SELECT here, not UPDATE.
            shapeAdapter.setOnItemClickListener {
                selectShape(it.index)
                notifyListener(OutlineDataChangeType.SELECT)
            }

            // Items reach the adapter before selectShape(0) uses them; an empty list leaves
            // nothing selected and nothing is reported.
            shapeAdapter.setItems(shapeItems)
            shapeItems.firstOrNull()?.let { selectShape(0) }

            seekBarOutlineShapeSpace.setOnSeekBarChangeListener(object : OnSeekBarChangeAdapter() {

                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Only user drags notify; progress set in code, as in resetSliders, stays
                    // silent.
                    if (fromUser) {
                        notifyListener(OutlineDataChangeType.UPDATE)
                    }
                }
            })

            seekBarOutlineShapeSize.setOnSeekBarChangeListener(object : OnSeekBarChangeAdapter() {

                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    if (fromUser) {
                        notifyListener(OutlineDataChangeType.UPDATE)
                    }
                }
            })
        }
    }

    var shapeDrawDataChangedListener: ((OutlineDataChangeType, OutlineShapeDrawData) -> Unit?)? = null

    private fun notifyListener(type: OutlineDataChangeType) {
        // Point ids fall back to an empty list while none are set; the third argument is always
        // passed as null.
        shapeDrawDataChangedListener?.invoke(
            type,
            OutlineShapeDrawData(
                selectedShapeId,
                selectedShapeIds ?: arrayListOf(),
                null,
                shapeSpace = shapeSpace(),
                shapeSize = shapeSize()
            )
        )
    }

    /**
     * Integer math with truncation, ranging from minShapeSize at progress 0 to minShapeSize +
     * maxShapeSize at full; for example min 10, max 40 and progress 50 of 100 give 10 + 2000 / 100
     * = 30.
     */
    private fun shapeSize() =
        minShapeSize + (maxShapeSize * binding.seekBarOutlineShapeSize.progress) / binding.seekBarOutlineShapeSize.max

    /**
     * Float scaling onto 0..maxShapeSpace; for example maxShapeSpace 30 and progress 50 of 100
     * give 15.
     */
    private fun shapeSpace() =
        (maxShapeSpace * binding.seekBarOutlineShapeSpace.progress) / binding.seekBarOutlineShapeSpace.max

    /**
     * Centres both sliders and selects and scrolls to the first shape, without notifying the
     * listener.
     */
    fun resetSliders() {
        with(binding) {
            seekBarOutlineShapeSpace.progress = seekBarOutlineShapeSpace.max / 2
            seekBarOutlineShapeSize.progress = seekBarOutlineShapeSize.max / 2

            shapeItems.firstOrNull()?.let {
                selectShape(0)
                binding.shapeRecyclerView.scrollToPosition(0)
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
     * Unmarks the previous item and marks the new one, taking its shape id and point ids; -1 only
     * clears. selectedIndex changes after updateSelection, which needs the old index.
     */
    private fun selectShape(index: Int) {
        if (selectedIndex != -1) {
            shapeItems[selectedIndex].isSelected = false
        }

        if (index != -1) {
            shapeItems[index].isSelected = true
            val shapeStyle = shapeItems[index].shapeStyle
            selectedShapeIds = shapeStyle.pointIds
            selectedShapeId = shapeStyle.shapeId
        }

        shapeAdapter.updateSelection(shapeItems, selectedIndex, index)
        selectedIndex = index
    }
}
