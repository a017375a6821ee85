package com.elvalia.deeplinklib.model.filter

/** The image filter tab a filter link opens. */
enum class DeepLinkFilterType {
    FILTER,
    GLITCH,
    OVERLAY,
    ADJUST,
}
