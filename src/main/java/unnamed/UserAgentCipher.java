/*
 * Two static native methods turn a string into its encrypted form and back. The private
 * constructor keeps the class from being instantiated, and either call fails until the native
 * library is loaded.
 */
package unnamed;

/**
 * Encrypts and decrypts the user agent the app keeps hidden at rest (ApiUrls stores it encrypted,
 * the API client decrypts it for its requests). The cipher and its key live in the native library
 * EncryptionDecryption, which AppController loads; nothing of them is held here.
 */
public final class UserAgentCipher {

    private UserAgentCipher() {
    }

    public static native String encrypt(String text);

    public static native String decrypt(String text);
}
