/*
 * Holds the back and front layer image strings, passed unchanged into ItemDataModel.
 */
package com.elvalia.duotonelib.japper

data class LayerData(
    val backLayerImageData: String,
    val frontLayerImageData: String
)
