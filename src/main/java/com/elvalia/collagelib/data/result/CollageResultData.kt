/*
 * Parcelable result of a collage pick holding the chosen media URIs plus scrapbook and blur flags.
 * writeToParcel writes the list size, each item, then both flags as ints, and CollageResultCreator
 * reads them back in exactly that order, so the two must change together.
 */
package com.elvalia.collagelib.data.result

import android.os.Parcel
import android.os.Parcelable
import com.elvalia.collagelib.data.CollageMediaUriData

data class CollageResultData(
    val mediaUriList: List<CollageMediaUriData>,
    val isScrapBook: Boolean,
    val isBlur: Boolean
) :
    Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CollageResultData> =
            CollageResultCreator()
    }

    class CollageResultCreator : Parcelable.Creator<CollageResultData> {
        override fun createFromParcel(parcel: Parcel): CollageResultData {
            val listSize: Int = parcel.readInt()
            val listMediaData = ArrayList<CollageMediaUriData>(listSize)
            for (i in 0 until listSize) {
                // Each item is read by CollageMediaUriData.CREATOR, matching that item's own
                // writeToParcel call in writeToParcel below.
                listMediaData.add(CollageMediaUriData.CREATOR.createFromParcel(parcel))
            }
            // Any nonzero int reads as true; the writer emits only 1 or 0.
            val scrapBook = parcel.readInt() != 0
            val isBlur = parcel.readInt() != 0
            return CollageResultData(listMediaData, scrapBook, isBlur)
        }

        override fun newArray(size: Int): Array<CollageResultData?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(mediaUriList.size)
        mediaUriList.forEach {
            it.writeToParcel(out, flags)
        }
        out.writeInt(if (isScrapBook) 1 else 0)
        out.writeInt(if (isBlur) 1 else 0)
    }

    /**
     * Zero flags no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
