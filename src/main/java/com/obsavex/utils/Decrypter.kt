package com.obsavex.utils

/**
 * This class used as decrypter.
 * */

internal object Decrypter {
    /**
     * Native method; its library must be loaded before the first call.
     */
    external fun decrypt(r: IntArray, z:  IntArray, q: Int): String
}
