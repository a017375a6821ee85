package com.elvalia.imagesharelib

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the share page adds to its defaults: a text sent along with the file (none when null) and
 * whether the home button shows.
 */
@Parcelize
data class ShareFragmentConfig(
  val shareText: String?,
  val isHomeVisible: Boolean
) : Parcelable
