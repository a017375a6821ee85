/*
 * Describes the fill of the text glyphs: a shader, its availability type, and an alpha value with
 * its allowed range, parcelable for Android. Unlike the stroke and background data, the shader
 * defaults to a ShaderData.Color with two "#ffffff" entries rather than null. Alpha defaults to
 * 255, the top of its 0 to 255 range.
 */
package com.elvalia.texteditorlib.ui.data.model.color

import android.os.Parcel
import android.os.Parcelable
import com.elvalia.fontslib.model.AvailableType
import com.elvalia.texteditorlib.sticker.shader.ShaderData
import com.elvalia.texteditorlib.ui.data.Range

data class TextStyleColorFontData(
    val shaderData: ShaderData? = ShaderData.Color(listOf("#ffffff", "#ffffff")),
    val availableType: AvailableType = AvailableType.FREE,
    val alpha: Float = 255f,
    val alphaRange: Range = Range(0f, 255f)
) : Parcelable {

    // Identifier built from the shader, availability and alpha
    val key: String
        get() = shaderData?.key + availableType.name + alpha

    companion object CREATOR : Parcelable.Creator<TextStyleColorFontData> {

        override fun createFromParcel(parcel: Parcel): TextStyleColorFontData {
            // The shader is read with this class's class loader so its concrete ShaderData type
            // can be resolved, and a null written earlier comes back as null.
            return TextStyleColorFontData(
                parcel.readParcelable(TextStyleColorFontData::class.java.classLoader),
                enumValueOf(parcel.readString()!!),
                parcel.readFloat(),
                Range.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<TextStyleColorFontData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeParcelable(shaderData, flags)
        // Because the enum is stored by name, reading fails if that constant is later renamed or
        // removed.
        writeString(availableType.name)
        writeFloat(alpha)
        alphaRange.writeToParcel(out, flags)
    }
}
