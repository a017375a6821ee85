package com.elvalia.dialogslib.basic

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Texts of a basic action sheet (string resources, 0 for none), whether a button press closes it,
 * whether back closes it, and the native ad's layout (0 for the default one).
 */
@Parcelize
data class BasicActionDialogConfig(
    val titleRes: Int,
    val descriptionRes: Int,
    val positiveTextRes: Int,
    val dismissOnClick: Boolean = true,
    val cancelable: Boolean = true,
    val nativeAdLayoutRes: Int = 0
) : Parcelable
