/*
 * Both helpers build a fresh ConfigKeys on every call and pass the same two resolved values
 * through CryptoUtils.decodeKey as key and IV. So decrypt reverses encrypt only while those values
 * stay the same.
 */
package unnamed;

/**
 * Encrypts the stored VPN password with the app's password key (ConfigKeys.peSalt) and cipher IV,
 * both hidden in the native library. Without them the cipher throws and callers keep the plain
 * value.
 */
public final class PasswordEncryptor {

    private PasswordEncryptor() {
    }

    public static String encrypt(String password) {
        ConfigKeys keys = new ConfigKeys();
        return CryptoUtils.encrypt(password, CryptoUtils.decodeKey(keys.resolve(keys.peSalt())),
                CryptoUtils.decodeKey(keys.resolve(keys.cipherIv())));
    }

    /**
     * Here the argument is text that encrypt produced, despite its name.
     */
    public static String decrypt(String password) {
        ConfigKeys keys = new ConfigKeys();
        return CryptoUtils.decrypt(password, CryptoUtils.decodeKey(keys.resolve(keys.peSalt())),
                CryptoUtils.decodeKey(keys.resolve(keys.cipherIv())));
    }
}
