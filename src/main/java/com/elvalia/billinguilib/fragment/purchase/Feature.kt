package com.elvalia.billinguilib.fragment.purchase

import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

// One feature of the pro version, shown in the paywall's feature list.
@Parcelize
data class Feature(@DrawableRes val iconRes: Int, @StringRes val titleRes: Int) : Parcelable
