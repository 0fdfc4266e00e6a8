/*
 * Both functions are native, so calling them before the library is loaded throws
 * UnsatisfiedLinkError; either may return null.
 */
package unnamed

/**
 * Encrypts and decrypts the JSON the app stores in preferences (pending purchase and package). The
 * cipher and its key live in the native library EncryptionDecryption, which AppController loads;
 * nothing of them is held here.
 */
object StringCipher {

    external fun encrypt(text: String): String?

    external fun decrypt(text: String): String?
}
