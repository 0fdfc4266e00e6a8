/*
 * Key provider whose adjust key string comes from a native method.
 */
package com.obsavex.utils

class EncryptedKeys: KeyProvider {
    external override fun getAdjustKeyGoogle(): String
}
