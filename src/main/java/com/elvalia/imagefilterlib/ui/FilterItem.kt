package com.elvalia.imagefilterlib.ui

import com.elvalia.imagefilterlib.FilterTab

/** One item of a tab's strip: what it is, whether it needs pro, its value and its placeholder colour. */
data class FilterItem(
    val id: String,
    val tab: FilterTab,
    val isPro: Boolean,
    val filterValue: FilterValue,
    val previewColor: Int,
) {
    fun withProgress(progress: Int): FilterItem {
        val value = filterValue as? FilterValue.Progress ?: return this
        return copy(filterValue = value.copy(progress = progress))
    }
}

/** A tab's items and the selected one (null: none). */
data class FilterListViewState(
    val items: List<FilterItem>,
    val selectedItemId: String?,
)
