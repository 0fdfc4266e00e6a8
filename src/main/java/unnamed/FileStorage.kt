/*
 * Reads and writes whole text files by name in the proxy manager's files folder. create and update
 * both just overwrite the file through write. read gives null for a missing file, while open
 * throws FileNotFoundException.
 */
package unnamed

import android.content.SharedPreferences
import com.lorrovia.proxy.AtomProxyManager
import java.io.File
import java.io.FileNotFoundException

/**
 * JSON files in the app's files folder, and named preferences, for the proxy module and the SDK.
 */
class FileStorage {
    private fun file(name: String) = File(AtomProxyManager.getInstance().getFilesDir(), name)

    fun exists(name: String): Boolean = file(name).exists()

    fun open(name: String): File {
        val f = file(name)
        if (!f.exists()) throw FileNotFoundException(name)
        return f
    }

    fun read(name: String): String? = if (exists(name)) file(name).readText() else null

    /**
     * writeText replaces the whole file and encodes the text as UTF-8.
     */
    fun write(name: String, text: String) = file(name).writeText(text)

    fun create(name: String, text: String) = write(name, text)

    fun update(name: String, text: String) = write(name, text)

    companion object {
        // Mode 0 is Context.MODE_PRIVATE.
        @JvmStatic
        fun getPreferences(name: String): SharedPreferences =
            AtomProxyManager.getInstance().getApplication().getSharedPreferences(name, 0)
    }
}
