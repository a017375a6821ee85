package com.elvalia.dialogslib.updateapp

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

enum class UpdateType {
    NICE_TO_UPDATE,
    FORCE_UPDATE
}

/** The update sheet's kind and its texts and picture as resources (0 for the default). */
@Parcelize
data class UpdateAppDialogConfig(
    val updateType: UpdateType,
    val titleRes: Int,
    val descriptionRes: Int,
    val imageRes: Int
) : Parcelable
