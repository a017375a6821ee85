package com.elvalia.photoactivity

import android.content.Context
import android.net.Uri
import imaging.ImagePathResolver

/**
 * The path resolver of the photo the user picked: keeps the path it resolved for it.
 */
class SourceImagePathResolver(context: Context, sourceUri: Uri) : ImagePathResolver(context) {

    val sourceSelectedPath: String? = getPath(sourceUri)
}
