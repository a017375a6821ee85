package com.elvalia.deeplinklib.model

import com.elvalia.deeplinklib.model.filter.DeepLinkFilterType

/** What a deep link asks the app to open. (Smallest version for imagefilterlib; issue5 owns this file.) */
sealed class DeepLinkResult {
    data class FilterDeepLinkData(val filterType: DeepLinkFilterType) : DeepLinkResult()
}
