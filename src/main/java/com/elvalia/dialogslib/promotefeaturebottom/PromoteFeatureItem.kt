package com.elvalia.dialogslib.promotefeaturebottom

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The promoted feature handed to the sheet: string, drawable and colour resources. */
@Parcelize
data class PromoteFeatureItem(
    val title: Int,
    val description: Int,
    val imageRes: Int,
    val colorRes: Int,
    val labelRes: Int
) : Parcelable
