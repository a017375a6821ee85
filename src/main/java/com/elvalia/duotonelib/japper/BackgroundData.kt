/*
 * Describes an item's background: its type, color strings, optional angle and optional radius
 * setting.
 */
package com.elvalia.duotonelib.japper

data class BackgroundData(
    val type: BackgroundType,
    val colors: List<String>,
    val angle: Int?,
    val isRadiusEqualMinEdge: Boolean?
)
