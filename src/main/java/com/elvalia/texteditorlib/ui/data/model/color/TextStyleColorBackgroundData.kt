/*
 * Describes a text background fill: an optional shader, its availability type, and an alpha value
 * with its allowed range, made parcelable for passing between Android components. With the default
 * null shader, the key starts with the text "null", because Kotlin's nullable-string plus renders
 * null that way. The defaults therefore give "nullFREE255.0".
 */
package com.elvalia.texteditorlib.ui.data.model.color

import android.os.Parcel
import android.os.Parcelable
import com.elvalia.fontslib.model.AvailableType
import com.elvalia.texteditorlib.sticker.shader.ShaderData
import com.elvalia.texteditorlib.ui.data.Range

data class TextStyleColorBackgroundData(
    val shaderData: ShaderData? = null,
    val availableType: AvailableType = AvailableType.FREE,
    val alpha: Float = 255f,
    val alphaRange: Range = Range(0f, 255f)
) : Parcelable {

    // Identifier built from the shader, availability and alpha
    val key: String
        get() = shaderData?.key + availableType.name + alpha

    companion object CREATOR : Parcelable.Creator<TextStyleColorBackgroundData> {

        override fun createFromParcel(parcel: Parcel): TextStyleColorBackgroundData {
            // Fields are read in the same order writeToParcel writes them, and a missing or
            // unknown enum name throws.
            return TextStyleColorBackgroundData(
                parcel.readParcelable(TextStyleColorBackgroundData::class.java.classLoader),
                enumValueOf(parcel.readString()!!),
                parcel.readFloat(),
                Range.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<TextStyleColorBackgroundData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        // writeParcelable accepts null, and readParcelable then returns null, which keeps the
        // shader optional across the round trip.
        writeParcelable(shaderData, flags)
        writeString(availableType.name)
        writeFloat(alpha)
        alphaRange.writeToParcel(out, flags)
    }
}
