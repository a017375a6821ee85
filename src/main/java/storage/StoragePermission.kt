package storage

import android.Manifest
import android.os.Build

/** Writing the photos and videos needs the storage permission only before API 29 (scoped storage). */
object StoragePermission {
    @JvmStatic
    fun getPermission(): String = Manifest.permission.WRITE_EXTERNAL_STORAGE

    @JvmStatic
    fun isRequired(): Boolean = Build.VERSION.SDK_INT < 29
}
