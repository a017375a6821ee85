package com.elvalia.dialogslib.promotefeaturefull

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One page of the promotion pager: its picture, the action button's colour and caption. */
@Parcelize
data class PromotionItem(
    val imageRes: Int,
    val colorRes: Int,
    val textRes: Int
) : Parcelable
