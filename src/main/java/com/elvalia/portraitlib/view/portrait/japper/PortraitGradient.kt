/*
 * Carries a gradient's colour strings and angle, filled by Gson from JSON and moved between
 * Android components as a Parcelable.
 */
package com.elvalia.portraitlib.view.portrait.japper

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PortraitGradient(
    @field:SerializedName("colorList")
    val colorList: List<String>,
    @field:SerializedName("angle")
    val angle: Int
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The list goes before the angle, and createFromParcel reads them back in that same order, so
     * both methods must change together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeStringList(colorList)
        out.writeInt(angle)
    }

    companion object CREATOR : Parcelable.Creator<PortraitGradient> {

        /**
         * createStringArrayList is asserted non-null here.
         */
        override fun createFromParcel(parcel: Parcel): PortraitGradient =
            PortraitGradient(parcel.createStringArrayList()!!, parcel.readInt())

        override fun newArray(size: Int): Array<PortraitGradient?> = arrayOfNulls(size)
    }
}
