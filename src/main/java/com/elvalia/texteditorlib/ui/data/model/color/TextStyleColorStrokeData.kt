/*
 * Describes a text outline: an optional shader, its availability type, and a stroke width with its
 * allowed range, parcelable for Android. The key includes the width, so with no shader, changing
 * the width from 5 to 6 turns "nullFREE5.0" into "nullFREE6.0". The range is left out of the key.
 */
package com.elvalia.texteditorlib.ui.data.model.color

import android.os.Parcel
import android.os.Parcelable
import com.elvalia.fontslib.model.AvailableType
import com.elvalia.texteditorlib.sticker.shader.ShaderData
import com.elvalia.texteditorlib.ui.data.Range

data class TextStyleColorStrokeData(
    val shaderData: ShaderData? = null,
    val availableType: AvailableType = AvailableType.FREE,
    val strokeWidth: Float = 5f,
    val strokeWidthRange: Range = Range(0f, 10f)
) : Parcelable {

    // Identifier built from the shader, availability and stroke width
    val key: String
        get() = shaderData?.key + availableType.name + strokeWidth

    companion object CREATOR : Parcelable.Creator<TextStyleColorStrokeData> {

        override fun createFromParcel(parcel: Parcel): TextStyleColorStrokeData {
            // Fields are read in writeToParcel's order: shader, enum name, width, then the Range
            // through its own CREATOR. A null or unknown enum name throws.
            return TextStyleColorStrokeData(
                parcel.readParcelable(TextStyleColorStrokeData::class.java.classLoader),
                enumValueOf(parcel.readString()!!),
                parcel.readFloat(),
                Range.CREATOR.createFromParcel(parcel)
            )
        }

        /**
         * Android uses this to build typed arrays when unparceling collections, and every slot
         * starts as null.
         */
        override fun newArray(size: Int): Array<TextStyleColorStrokeData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeParcelable(shaderData, flags)
        writeString(availableType.name)
        writeFloat(strokeWidth)
        // The range goes last to match the final argument read in createFromParcel.
        strokeWidthRange.writeToParcel(out, flags)
    }
}
