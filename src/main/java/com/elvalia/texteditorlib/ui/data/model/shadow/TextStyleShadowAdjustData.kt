/*
 * Stores a shadow's blur amount and alpha, each with its allowed Range, and writes them to a
 * Parcel as four untagged fields: blur, blur range, alpha, alpha range. createFromParcel reads
 * back in that same order, so the two methods must change together.
 */
package com.elvalia.texteditorlib.ui.data.model.shadow

import android.os.Parcel
import android.os.Parcelable

import com.elvalia.texteditorlib.ui.data.Range

data class TextStyleShadowAdjustData(
    val blurValue: Float = 0f,
    val blurRange: Range = Range(0f, 20f),
    val alpha: Float = 255f,
    val alphaRange: Range = Range(0f, 255f)
) : Parcelable {

    /**
     * Joins the two floats with no separator, so the defaults give "0.0255.0".
     */
    val valueSummary: String
        get() {
            return "$blurValue$alpha"
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(blurValue)
        // The range is written inline through its own writeToParcel, so reading it must call
        // Range.CREATOR directly rather than readParcelable.
        blurRange.writeToParcel(parcel, flags)
        parcel.writeFloat(alpha)
        alphaRange.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TextStyleShadowAdjustData> {
        override fun createFromParcel(parcel: Parcel): TextStyleShadowAdjustData {
            return TextStyleShadowAdjustData(
                parcel.readFloat(),
                Range.CREATOR.createFromParcel(parcel),
                parcel.readFloat(),
                Range.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<TextStyleShadowAdjustData?> {
            return arrayOfNulls(size)
        }
    }
}
