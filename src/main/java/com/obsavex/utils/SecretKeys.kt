/*
 * Turns the provider's key string into text once, on first read of adjustKey1. The string holds
 * two space-separated integer lists joined by "==|==", and both lists are parsed and passed to the
 * native Decrypter.
 */
package com.obsavex.utils

/**
 * Object that decrypts the encrypted keys into strings.
 * */

internal object SecretKeys {
    internal var provider: KeyProvider = EncryptedKeys()
    private fun decryptKeys(encryptedKey: String): String {
        // Any provider other than EncryptedKeys skips parsing and returns a fixed string.
        return if (provider is EncryptedKeys) {
            val keys = encryptedKey.split("==|==")
            val i = keys[0].split(" ")
            val j = keys[1].split(" ")
            val k = parseIntList(i)
            val l = parseIntList(j)

            Decrypter.decrypt(k, l, l.size)
        } else {
            "test decryption"
        }
    }
    /**
     * A non-numeric entry makes toInt throw NumberFormatException.
     */
    private fun parseIntList(list : List<String>): IntArray {
        val parsedKey = IntArray(list.size)
        for (i in list.indices) {
            parsedKey[i] = list[i].toInt()
        }
        return parsedKey
    }
    private val adjustKey: String by lazy {
        decryptKeys(provider.adjustKey)
    }
    val adjustKey1: String get() = adjustKey
}
