/*
 * Holds a text style's font choice as a font request plus an optional resolved font item, and
 * moves both through an Android Parcel. writeToParcel and createFromParcel use the same order,
 * request then item, so they must change together.
 */
package com.elvalia.texteditorlib.ui.data.model.font

import android.os.Parcel
import android.os.Parcelable

import com.elvalia.fontslib.model.FontDetailRequest
import com.elvalia.fontslib.model.FontItem

data class TextStyleFontData(
    val fontDetailRequest: FontDetailRequest = FontDetailRequest(""),
    var fontItem: FontItem? = null
) : Parcelable {

    /**
     * Read straight from the request, so it is available even while fontItem is still null.
     */
    val fontId: String
        get() = fontDetailRequest.fontId

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(fontDetailRequest, flags)
        parcel.writeParcelable(fontItem, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TextStyleFontData> {
        override fun createFromParcel(parcel: Parcel): TextStyleFontData {
            // The request must come back non-null or the !! throws; the item may be null, since
            // writeParcelable records null.
            return TextStyleFontData(
                parcel.readParcelable<FontDetailRequest>(TextStyleFontData::class.java.classLoader)!!,
                parcel.readParcelable<FontItem>(TextStyleFontData::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<TextStyleFontData?> {
            return arrayOfNulls(size)
        }
    }
}
