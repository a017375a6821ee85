package maskfiles

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * Where the face camera keeps its files: the masks folder (cacheDir/masks_v3) holds the bundled
 * masks, the downloaded ones and the online list; photos and videos go to the app's Pictures and
 * Movies folders.
 */
object AppDirs {
    /** The online mask list; a setting pointing at this machine (tests set their own server). */
    @JvmField
    var maskSource: String = System.getProperty("mask.source", "http://127.0.0.1:8080/masks_v3/masks.txt")!!

    fun getAppDir(context: Context): String = context.cacheDir.toString() + "/masks_v3"

    fun getRootPath(context: Context): String = getAppDir(context)

    /** The list downloaded from maskSource, under its own file name. */
    fun getEntriesPath(context: Context): String =
        getAppDir(context) + File.separator + maskSource.substring(maskSource.lastIndexOf('/') + 1)

    fun imagePath(context: Context): String =
        mediaPath(context, Environment.DIRECTORY_PICTURES, ".jpg")

    fun videoPath(context: Context): String =
        mediaPath(context, Environment.DIRECTORY_MOVIES, ".mp4")

    private fun mediaPath(context: Context, type: String, ext: String): String {
        val dir = context.getExternalFilesDir(type) ?: File(context.filesDir, type)
        return File(dir, System.currentTimeMillis().toString() + ext).absolutePath
    }
}
