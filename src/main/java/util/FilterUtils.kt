package util

import android.view.View
import com.elvalia.deeplinklib.model.DeepLinkResult
import com.elvalia.deeplinklib.model.filter.DeepLinkFilterType
import com.elvalia.imagefilterlib.FilterTab
import com.elvalia.imagefilterlib.PresetFilterConfig

/** Hides the view and keeps its place in the layout. */
fun View.hide() {
    visibility = View.INVISIBLE
}

fun DeepLinkFilterType.toFilterTab(): FilterTab = when (this) {
    DeepLinkFilterType.FILTER -> FilterTab.FILTER
    DeepLinkFilterType.GLITCH -> FilterTab.GLITCH
    DeepLinkFilterType.OVERLAY -> FilterTab.OVERLAY
    DeepLinkFilterType.ADJUST -> FilterTab.ADJUST
}

/** A filter deep link names a tab only, so it opens with nothing selected. */
fun DeepLinkResult.FilterDeepLinkData.toPresetFilterConfig() = PresetFilterConfig()
