package com.elvalia.portraitlib.view.portrait.japper

import o9.c_2

/**
 * With every parameter defaulted, Kotlin also generates a no-arg constructor.
 */
data class PortraitResponse(
    @c_2("version")
    val version: Int = 0,
    @c_2("categories")
    var categories: List<PortraitCategory>? = null
)
