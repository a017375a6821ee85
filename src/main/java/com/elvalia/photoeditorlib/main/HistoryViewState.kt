/*
 * Carries whether the previous and next buttons are enabled and maps each flag to an active or
 * passive color resource. It survives parceling as two ints, written and read in the same order.
 * Equality and hashing use only the two flags, so equal states hash equally. The default state
 * disables both buttons.
 */
package com.elvalia.photoeditorlib.main

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.ContextCompat
import com.elvalia.photoeditorlib.R

class HistoryViewState(val isPrevBtnActive: Boolean, val isNextBtnActive: Boolean) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HistoryViewState> {
            // Reads prev then next, matching the order in writeToParcel; any non-zero int reads as
            // true.
            override fun createFromParcel(parcel: Parcel) = HistoryViewState(
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<HistoryViewState?> = arrayOfNulls(size)
        }

        fun createDefault(): HistoryViewState =
            HistoryViewState(isPrevBtnActive = false, isNextBtnActive = false)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isPrevBtnActive) 1 else 0)
        dest.writeInt(if (isNextBtnActive) 1 else 0)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HistoryViewState) return false

        if (isPrevBtnActive != other.isPrevBtnActive) return false
        if (isNextBtnActive != other.isNextBtnActive) return false

        return true
    }

    override fun hashCode(): Int {
        // Example: prev true and next false gives 31 * 1 + 0 = 31, while prev false and next true
        // gives 1, so the two differ.
        var result = if (isPrevBtnActive) 1 else 0
        result = 31 * result + (if (isNextBtnActive) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "HistoryViewState(isPrevBtnActive=$isPrevBtnActive, isNextBtnActive=$isNextBtnActive)"
    }

    /**
     * Both buttons share the same active and passive color pair, so only the flag decides the
     * color.
     */
    fun getNextBtnColor(context: Context) = if (isNextBtnActive) {
        ContextCompat.getColor(context, R.color.photo_editor_lib_undo_redo_active_color)
    } else {
        ContextCompat.getColor(context, R.color.photo_editor_lib_undo_redo_passive_color)
    }

    fun getPrevBtnColor(context: Context) = if (isPrevBtnActive) {
        ContextCompat.getColor(context, R.color.photo_editor_lib_undo_redo_active_color)
    } else {
        ContextCompat.getColor(context, R.color.photo_editor_lib_undo_redo_passive_color)
    }
}
