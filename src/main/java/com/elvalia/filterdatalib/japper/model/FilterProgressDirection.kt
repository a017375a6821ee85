package com.elvalia.filterdatalib.japper.model

/** How a filter's seek bar reads: 0..100 from the start, or -50..50 around the middle. */
enum class FilterProgressDirection {
    UNIDIRECTIONAL,
    BIDIRECTIONAL,
}
