/*
 * Reads a whole file at the given path as UTF-8 text, and a missing file throws.
 */
package unnamed

import java.io.File

object FileUtil {
    fun readText(path: String): String = File(path).readText()
}
