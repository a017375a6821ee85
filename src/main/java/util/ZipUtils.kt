package util

import java.io.File
import java.util.zip.ZipInputStream

object ZipUtils {
    /**
     * Unzips dir + zipName into dir. Returns the folder named after the zip (its name less
     * ".zip"), or null when the zip can't be read.
     */
    fun extract(dir: String, zipName: String): String? = try {
        ZipInputStream(File(dir, zipName).inputStream().buffered()).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val out = File(dir, entry.name)
                if (entry.isDirectory) {
                    out.mkdirs()
                } else {
                    out.parentFile?.mkdirs()
                    out.outputStream().use { zip.copyTo(it) }
                }
                entry = zip.nextEntry
            }
        }
        File(dir, zipName.removeSuffix(".zip")).absolutePath
    } catch (e: Exception) {
        null
    }
}
