package com.elvalia.imagefilterlib

import android.graphics.Bitmap
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The tabs the screen shows, in order. */
@Parcelize
data class FilterTabConfig(val tabs: List<FilterTab>) : Parcelable {
    companion object {
        fun createDefault() = FilterTabConfig(FilterTab.values().toList())
    }
}

/** The items selected when the screen opens, by id; null selects none. */
@Parcelize
data class PresetFilterConfig(
    val filterId: String? = null,
    val glitchId: String? = null,
    val overlayId: String? = null,
) : Parcelable

@Parcelize
data class ImageFilterFragmentSavedState(
    var filterTab: FilterTab,
    val presetFilterConfig: PresetFilterConfig,
    val filterTabConfig: FilterTabConfig,
    val savedImagePath: String?,
) : Parcelable

/** What apply hands to the host: the (filtered) bitmap, its file and the selection that made it. */
data class ApplyResult(
    val bitmap: Bitmap?,
    val filePath: String?,
    val presetFilterConfig: PresetFilterConfig,
)
