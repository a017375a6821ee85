/*
 * Groups the shadow settings of a text style: availability type, blur and alpha, offset and color.
 * writeToParcel calls each part's own writeToParcel in turn, and createFromParcel calls each
 * part's CREATOR in the same sequence. Reordering either side shifts every later field.
 * styleSummary joins the parts' summaries into one string.
 */
package com.elvalia.texteditorlib.ui.data.model.shadow

import android.os.Parcel
import android.os.Parcelable

import com.elvalia.fontslib.model.AvailableType

data class TextStyleShadowData(
    val availabilityType: AvailableType = AvailableType.FREE,
    val adjustData: TextStyleShadowAdjustData = TextStyleShadowAdjustData(),
    val positionData: TextStyleShadowPositionData = TextStyleShadowPositionData(),
    val textStyleShadowColorData: TextStyleShadowColorData = TextStyleShadowColorData()
) : Parcelable {

    val styleSummary: String
        get() {
            // This is plain concatenation. With the defaults it starts "FREE0.0255.00.00.0",
            // followed by the shader summary.
            return availabilityType.name +
                    adjustData.valueSummary +
                    positionData.valueSummary +
                    textStyleShadowColorData.colorString
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The enum is stored by its name, so createFromParcel must turn the string back into a
        // constant.
        parcel.writeString(availabilityType.name)
        adjustData.writeToParcel(parcel, flags)
        positionData.writeToParcel(parcel, flags)
        textStyleShadowColorData.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TextStyleShadowData> {
        override fun createFromParcel(parcel: Parcel): TextStyleShadowData {
            // valueOf throws IllegalArgumentException if the stored name matches no AvailableType
            // constant, and the !! throws if the string read is null.
            return TextStyleShadowData(
                AvailableType.valueOf(parcel.readString()!!),
                TextStyleShadowAdjustData.CREATOR.createFromParcel(parcel),
                TextStyleShadowPositionData.CREATOR.createFromParcel(parcel),
                TextStyleShadowColorData.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<TextStyleShadowData?> {
            return arrayOfNulls(size)
        }
    }
}
