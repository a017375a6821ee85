/*
 * Top-level JSON shape for portrait data: a version, default 0, and nullable categories.
 */
package com.elvalia.portraitlib.view.portrait.japper

import com.google.gson.annotations.SerializedName

data class PortraitResponse(
    @SerializedName("version")
    val version: Int = 0,
    @SerializedName("categories")
    var categories: List<PortraitCategory>? = null
)
