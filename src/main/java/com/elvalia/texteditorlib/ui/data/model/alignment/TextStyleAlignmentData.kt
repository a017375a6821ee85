/*
 * Holds a text alignment choice plus character and line spacing values with their allowed ranges,
 * and converts them to and from an Android Parcel. writeToParcel and CREATOR.createFromParcel must
 * handle fields in the same order: enum name, character spacing, its range, line spacing, its
 * range. The key joins the enum name with the two spacing floats as text, so the defaults give
 * "CENTER0.00.8". The ranges have no effect on the key.
 */
package com.elvalia.texteditorlib.ui.data.model.alignment

import android.os.Parcel
import android.os.Parcelable
import com.elvalia.texteditorlib.ui.data.Range
import com.elvalia.texteditorlib.ui.view.alignment.AlignmentType

data class TextStyleAlignmentData(
    val alignmentType: AlignmentType = AlignmentType.CENTER,
    val characterSpaceValue: Float = 0f,
    val characterSpaceRange: Range = Range(0f, 0.5f),
    val lineSpaceValue: Float = 0.8f,
    val lineSpaceRange: Range = Range(0.4f, 2.0f)
) : Parcelable {

    // Identifier built from the selected alignment and spacing values
    val key: String
        get() = alignmentType.name + characterSpaceValue + lineSpaceValue

    companion object CREATOR : Parcelable.Creator<TextStyleAlignmentData> {
        override fun createFromParcel(parcel: Parcel): TextStyleAlignmentData {
            // Reading throws if the stored enum name is null or matches no AlignmentType constant.
            return TextStyleAlignmentData(
                enumValueOf(parcel.readString()!!),
                parcel.readFloat(),
                Range.CREATOR.createFromParcel(parcel),
                parcel.readFloat(),
                Range.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<TextStyleAlignmentData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        // The enum is stored by name, so renaming a constant breaks reading a parcel written under
        // the old name.
        writeString(alignmentType.name)
        writeFloat(characterSpaceValue)
        characterSpaceRange.writeToParcel(out, flags)
        writeFloat(lineSpaceValue)
        lineSpaceRange.writeToParcel(out, flags)
    }
}
