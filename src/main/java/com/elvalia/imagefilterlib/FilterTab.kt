/*
 * The four tabs of the filter screen, each with its own item strip.
 */
package com.elvalia.imagefilterlib

enum class FilterTab {
    FILTER,
    GLITCH,
    OVERLAY,
    ADJUST,
}
