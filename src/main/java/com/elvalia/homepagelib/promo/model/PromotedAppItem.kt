/*
 * Describes one promoted app; only appIconBitmap is mutable and nullable.
 */
package com.elvalia.homepagelib.promo.model

import android.graphics.Bitmap

data class PromotedAppItem(
    val packageName: String,
    val appName: String,
    val appIconUrl: String,
    var appIconBitmap: Bitmap?
)
