/*
 * Holds one portrait entry parsed from JSON by Gson, with origin and current mask colour kept
 * beside the parsed fields; empty() builds an item with every default, which isEmpty() reports as
 * empty.
 */
package com.elvalia.portraitlib.view.portrait.japper

import com.elvalia.portraitlib.view.main.model.Origin

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PortraitItem(
    @SerializedName("portraitId")
    var portraitId: String? = null,
    @SerializedName("iconPath")
    var iconPath: String? = null,
    @SerializedName("portraitUrl")
    val portraitUrl: String? = null,
    @SerializedName("maskColor")
    val maskColor: PortraitColor? = null,
    @SerializedName("premium")
    var premium: Boolean? = false,
    @Expose
    var origin: Origin = Origin.NONE,
    // Starts out as the mask color given in the JSON
    @Expose
    var currentMaskColor: PortraitColor? = maskColor
) {

    companion object {
        fun empty(): PortraitItem {
            return PortraitItem()
        }
    }

    /**
     * Checks only portraitId, so an item with an icon or URL but no id still counts as empty.
     */
    fun isEmpty(): Boolean {
        return portraitId == null
    }
}
