package com.elvalia.fragment.args

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

// What the magic screen opens: the picture's path and the longest side it is loaded at (0 or less: as it is).
@Parcelize
data class MagicFragmentArgs(val filePath: String?, val maxSize: Int) : Parcelable {
    companion object {
        fun buildMagicImageFragmentArgs(filePath: String?, maxSize: Int) = MagicFragmentArgs(filePath, maxSize)
    }
}
