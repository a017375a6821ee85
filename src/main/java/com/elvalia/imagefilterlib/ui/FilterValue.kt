package com.elvalia.imagefilterlib.ui

import com.elvalia.filterdatalib.japper.model.FilterProgressDirection

/** The value an item carries: a seek bar progress (0..100), or none for items without intensity. */
sealed class FilterValue {
    data class Progress(
        val progress: Int,
        val direction: FilterProgressDirection = FilterProgressDirection.UNIDIRECTIONAL,
    ) : FilterValue()

    object None : FilterValue()
}
