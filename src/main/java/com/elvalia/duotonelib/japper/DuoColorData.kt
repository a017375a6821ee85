/*
 * Holds the light and dark color strings that BaseItem.mapTo parses with Color.parseColor.
 */
package com.elvalia.duotonelib.japper

data class DuoColorData(
    val lightColor: String,
    val darkColor: String
)
