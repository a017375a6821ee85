/*
 * Wraps the optional shader that colors a text shadow and parcels it as a single nested
 * Parcelable. By default it is a Color shader made of two identical hex strings.
 */
package com.elvalia.texteditorlib.ui.data.model.shadow

import android.os.Parcel
import android.os.Parcelable

import com.elvalia.texteditorlib.sticker.shader.ShaderData

data class TextStyleShadowColorData(
    val shaderData: ShaderData? = ShaderData.Color(listOf("#ffffff", "#ffffff"))
) : Parcelable {

    /**
     * Falls back to an empty string when shaderData is null, so a missing shader adds nothing to
     * the shadow's styleSummary.
     */
    val colorString: String
        get() {
            return shaderData?.summary() ?: ""
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(shaderData, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TextStyleShadowColorData> {
        override fun createFromParcel(parcel: Parcel): TextStyleShadowColorData {
            return TextStyleShadowColorData(
                parcel.readParcelable<ShaderData>(TextStyleShadowColorData::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<TextStyleShadowColorData?> {
            return arrayOfNulls(size)
        }
    }
}
