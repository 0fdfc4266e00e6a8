/*
 * Holds the storage encryption flag; getDefault builds it disabled.
 */
package unnamed

class StorageEncryptionConfig(val storageEncryptionEnabled: Boolean) {

    override fun toString(): String {
        return "(isStorageEncryptionEnabled=${storageEncryptionEnabled})"
    }

    companion object {
        fun getDefault() = StorageEncryptionConfig(false)
    }
}
