package com.elvalia.imagesharelib

/** The kind of saved file, for its thumbnail and its share type. */
enum class MimeType(val type: String) {
  IMAGE("image/jpeg"),
  VIDEO("video/mp4");

  companion object {
    fun fromPath(path: String): MimeType =
      if (path.endsWith(".mp4", ignoreCase = true)) VIDEO else IMAGE
  }
}
