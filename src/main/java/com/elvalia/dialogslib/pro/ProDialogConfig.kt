package com.elvalia.dialogslib.pro

import java.io.Serializable

/** Texts of the pro sheet as string resources. */
data class ProDialogConfig(
    val titleRes: Int,
    val descriptionRes: Int,
    val confirmTextRes: Int
) : Serializable
