/*
 * Drops only the last extension, so archive.tar.gz gives archive.tar.
 */
package files

import java.io.File

fun File.fileNameWithoutExt(): String = nameWithoutExtension
