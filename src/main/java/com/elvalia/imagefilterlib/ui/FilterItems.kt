/*
 * A fixed catalogue of items per tab, in strip order. Each item's default value sets its starting
 * intensity: filters 100, glitches 50, overlays 60 and adjusts the middle.
 */
package com.elvalia.imagefilterlib.ui

import com.elvalia.filterdatalib.japper.model.FilterProgressDirection
import com.elvalia.imagefilterlib.FilterTab

/** The items each tab offers; GpuImageFilterController renders them by id. */
object FilterItems {

    /**
     * The middle of the 0..100 seek bar; an adjust item at this value counts as unchanged both
     * when the matrix is built and when the view lists selected items.
     */
    const val ADJUST_DEFAULT = 50

    /**
     * invert carries None, so it has no seek bar value and renders at full strength.
     */
    val filters = listOf(
        FilterItem("mono", FilterTab.FILTER, false, FilterValue.Progress(100), 0xFF808080.toInt()),
        FilterItem("sepia", FilterTab.FILTER, false, FilterValue.Progress(100), 0xFFA0784A.toInt()),
        FilterItem("cool", FilterTab.FILTER, false, FilterValue.Progress(100), 0xFF4A7CA0.toInt()),
        FilterItem("invert", FilterTab.FILTER, false, FilterValue.None, 0xFF202020.toInt()),
        FilterItem("noir", FilterTab.FILTER, true, FilterValue.Progress(100), 0xFF000000.toInt()),
    )

    val glitches = listOf(
        FilterItem("rgbsplit", FilterTab.GLITCH, false, FilterValue.Progress(50), 0xFFFF00FF.toInt()),
        FilterItem("slices", FilterTab.GLITCH, true, FilterValue.Progress(50), 0xFF008B8B.toInt()),
    )

    val overlays = listOf(
        FilterItem("leak", FilterTab.OVERLAY, false, FilterValue.Progress(60), 0xFFFF8C00.toInt()),
        FilterItem("haze", FilterTab.OVERLAY, true, FilterValue.Progress(60), 0xFF708090.toInt()),
    )

    val adjusts = listOf(
        FilterItem("brightness", FilterTab.ADJUST, false, bidirectional(), 0xFF8B7D00.toInt()),
        FilterItem("contrast", FilterTab.ADJUST, false, bidirectional(), 0xFF8080FF.toInt()),
        FilterItem("saturation", FilterTab.ADJUST, false, bidirectional(), 0xFFFF8080.toInt()),
    )

    /**
     * Adjust items start at the middle so they can move either way.
     */
    private fun bidirectional() = FilterValue.Progress(ADJUST_DEFAULT, FilterProgressDirection.BIDIRECTIONAL)
}
