package imaging

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/**
 * The file path behind a picked or inserted image's Uri (smallest version until the makeup
 * editor's own lands). sourceSelectedPath is the path of the photo the user picked.
 */
class ImagePathResolver(private val context: Context) {

    var sourceSelectedPath: String? = null

    fun getPath(uri: Uri): String? {
        if (uri.scheme == "file") {
            return uri.path
        }
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getString(0)
            }
        }
        return null
    }
}
