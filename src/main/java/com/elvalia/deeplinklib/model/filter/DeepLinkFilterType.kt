package com.elvalia.deeplinklib.model.filter

/** The filter screen tab a deep link opens. */
enum class DeepLinkFilterType {
    FILTER,
    GLITCH,
    OVERLAY,
    ADJUST,
}
