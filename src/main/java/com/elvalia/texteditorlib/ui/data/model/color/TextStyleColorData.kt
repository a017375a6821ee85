/*
 * Bundles the font, stroke and background color settings into one parcelable value whose key
 * concatenates the three child keys. Each part writes itself straight into the shared parcel and
 * is read back through its own CREATOR with no class header. Both sides must therefore keep the
 * order font, stroke, background.
 */
package com.elvalia.texteditorlib.ui.data.model.color

import android.os.Parcel
import android.os.Parcelable

data class TextStyleColorData(
    val textStyleColorFontData: TextStyleColorFontData = TextStyleColorFontData(),
    val textStyleColorStrokeData: TextStyleColorStrokeData = TextStyleColorStrokeData(),
    val textStyleColorBackgroundData: TextStyleColorBackgroundData = TextStyleColorBackgroundData()
) : Parcelable {

    // Identifier combining the font, stroke and background keys
    val key: String
        get() = textStyleColorFontData.key + textStyleColorStrokeData.key + textStyleColorBackgroundData.key

    companion object CREATOR : Parcelable.Creator<TextStyleColorData> {
        override fun createFromParcel(parcel: Parcel): TextStyleColorData {
            // Each child CREATOR reads from where the previous one stopped, so reordering these
            // calls misreads every later field.
            return TextStyleColorData(
                TextStyleColorFontData.CREATOR.createFromParcel(parcel),
                TextStyleColorStrokeData.CREATOR.createFromParcel(parcel),
                TextStyleColorBackgroundData.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<TextStyleColorData?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Zero tells Android that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * with(out) returns the Unit from the last child write, which satisfies the override's return
     * type.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        textStyleColorFontData.writeToParcel(out, flags)
        textStyleColorStrokeData.writeToParcel(out, flags)
        textStyleColorBackgroundData.writeToParcel(out, flags)
    }
}
