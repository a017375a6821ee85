package util

import java.io.File
import java.util.zip.ZipInputStream

object ZipUtils {
    /**
     * Unzips dir + zipName into dir. Returns the folder named after the zip (its name less
     * ".zip"), or null when the zip can't be read or holds nothing (the file is not a zip).
     */
    fun extract(dir: String, zipName: String): String? = try {
        val entries = ZipInputStream(File(dir, zipName).inputStream().buffered()).use { zip ->
            var count = 0
            var entry = zip.nextEntry
            while (entry != null) {
                count++
                val out = File(dir, entry.name)
                if (entry.isDirectory) {
                    out.mkdirs()
                } else {
                    out.parentFile?.mkdirs()
                    out.outputStream().use { zip.copyTo(it) }
                }
                entry = zip.nextEntry
            }
            count
        }
        if (entries == 0) null else File(dir, zipName.removeSuffix(".zip")).absolutePath
    } catch (e: Exception) {
        null
    }
}
