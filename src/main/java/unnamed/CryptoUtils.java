/*
 * Static AES helpers: encrypt turns UTF-8 text into Base64 ciphertext and decrypt reverses it, and
 * both sides need the same key and IV bytes.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC for the API bodies and the guest token answer: the text is encrypted with the given key
 * and IV and sent as Base64 (with Base64's line breaks, which callers strip).
 */
public final class CryptoUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private CryptoUtils() {
    }

    /**
     * The bytes of a key or IV given as text.
     */
    public static byte[] decodeKey(String key) {
        // Raw UTF-8 bytes, not Base64 or hex. AES accepts 16, 24 or 32 bytes, so a 16-character
        // ASCII key gives AES-128 and a 16-character ASCII IV fits CBC.
        return key.getBytes(StandardCharsets.UTF_8);
    }

    public static String encrypt(String text, byte[] key, byte[] iv) {
        try {
            // A new Cipher is made on each call, because a Cipher instance carries state between
            // init and doFinal.
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
        } catch (Exception e) {
            // Any failure, such as a bad key or IV length, is rethrown unchecked with its cause
            // kept.
            throw new IllegalStateException("encryption failed", e);
        }
    }

    public static String decrypt(String data, byte[] key, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            // Decoding with Base64.DEFAULT accepts the line breaks that encrypt's output contains.
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Wrong key, wrong IV, bad padding or malformed Base64 all end up here as one
            // unchecked exception.
            throw new IllegalStateException("decryption failed", e);
        }
    }
}
