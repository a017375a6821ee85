/*
 * Reads a whole file into a String as UTF-8; a missing file throws.
 */
package maskfiles

import java.io.File

object TextFiles {
    fun read(path: String): String = File(path).readText()
}
