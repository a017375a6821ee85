package com.elvalia.portraitlib.view.portrait.japper

import com.elvalia.portraitlib.view.main.model.Origin

import o9.a_2
import o9.c_2

data class PortraitItem(
    @c_2("portraitId")
    var portraitId: String? = null,
    @c_2("iconPath")
    var iconPath: String? = null,
    @c_2("portraitUrl")
    val portraitUrl: String? = null,
    @c_2("maskColor")
    val maskColor: PortraitColor? = null,
    @c_2("premium")
    var premium: Boolean? = false,
    @a_2
    var origin: Origin = Origin.NONE,
    // Starts out as the mask color given in the JSON
    @a_2
    var currentMaskColor: PortraitColor? = maskColor
) {

    companion object {
        /**
         * All defaults, so portraitId is null and isEmpty() returns true.
         */
        fun empty(): PortraitItem {
            return PortraitItem()
        }
    }

    /**
     * Only portraitId decides; other fields being set do not make an item non-empty.
     */
    fun isEmpty(): Boolean {
        return portraitId == null
    }
}
