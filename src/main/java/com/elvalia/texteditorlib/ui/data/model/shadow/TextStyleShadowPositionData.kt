/*
 * Keeps a shadow's horizontal and vertical offsets, each bounded by a Range that defaults to -10
 * to 10. They are written to a Parcel as value, range, value, range. createFromParcel reads in
 * exactly that order because the fields carry no tags.
 */
package com.elvalia.texteditorlib.ui.data.model.shadow

import android.os.Parcel
import android.os.Parcelable

import com.elvalia.texteditorlib.ui.data.Range

data class TextStyleShadowPositionData(
    val shadowHorizontalValue: Float = 0f,
    val shadowHorizontalRange: Range = Range(-10f, 10f),
    val shadowVerticalValue: Float = 0f,
    val shadowVerticalRange: Range = Range(-10f, 10f)
) : Parcelable {
    /**
     * There is no separator between the two floats. Offsets 2.5 and -1.0 give "2.5-1.0", and the
     * defaults give "0.00.0".
     */
    val valueSummary: String
        get() {
            return "$shadowHorizontalValue$shadowVerticalValue"
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(shadowHorizontalValue)
        // The range is written inline with no type header, and Range.CREATOR.createFromParcel
        // reads it back at the same position.
        shadowHorizontalRange.writeToParcel(parcel, flags)
        parcel.writeFloat(shadowVerticalValue)
        shadowVerticalRange.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TextStyleShadowPositionData> {
        override fun createFromParcel(parcel: Parcel): TextStyleShadowPositionData {
            return TextStyleShadowPositionData(
                parcel.readFloat(),
                Range.CREATOR.createFromParcel(parcel),
                parcel.readFloat(),
                Range.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<TextStyleShadowPositionData?> {
            return arrayOfNulls(size)
        }
    }
}
