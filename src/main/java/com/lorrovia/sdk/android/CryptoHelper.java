/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying ciphertext as
 * Base64 text, and produces SHA-256 hex digests. Each static encrypt or decrypt call builds a new
 * helper from the key string, so no cipher state is shared between calls. The constructor derives
 * the key and IV specs, and each internal method initialises the cipher in its mode before running
 * doFinal.
 */
package com.lorrovia.sdk.android;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class CryptoHelper {

    private IvParameterSpec ivspec;
    private SecretKeySpec keyspec;
    private Cipher cipher;

    /**
     * AES accepts only 16, 24 or 32 key bytes, and CBC needs a 16-byte IV, so cipher init only
     * succeeds when the key string encodes to exactly 16 bytes in the default charset.
     */
    private CryptoHelper(String key) {
        // The key's bytes serve as both the AES key and the IV
        ivspec = new IvParameterSpec(key.getBytes());

        keyspec = new SecretKeySpec(key.getBytes(), "AES");

        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        } catch (NoSuchAlgorithmException e) {

        } catch (NoSuchPaddingException e) {

        }
    }

    public static String decrypt(String encryptedText, String secretKey) throws Exception {
        CryptoHelper helper = new CryptoHelper(secretKey);
        // Bytes become text in the default charset, matching the getBytes call used when
        // encrypting.
        return new String(helper.decryptInternal(encryptedText));
    }

    private byte[] decryptInternal(String code) throws Exception {
        // Null or empty input is rejected before the cipher is touched.
        if (code == null || code.length() == 0) {
            throw new Exception("Empty string");
        }

        byte[] decrypted;

        try {
            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
            decrypted = cipher.doFinal(Base64.decode(code, Base64.DEFAULT));
        } catch (Exception e) {
            // Failures such as bad Base64, bad padding or a wrong key all surface as a plain
            // Exception whose message starts with "[decrypt]".
            throw new Exception("[decrypt] " + e.getMessage());
        }
        return decrypted;
    }

    public static String encrypt(String plainText, String secretKey) throws Exception {
        CryptoHelper helper = new CryptoHelper(secretKey);
        // Base64.DEFAULT wraps long output and adds a trailing newline, which Base64.decode with
        // DEFAULT accepts on the way back.
        return Base64.encodeToString(helper.encryptInternal(plainText), Base64.DEFAULT);
    }

    private byte[] encryptInternal(String text) throws Exception {
        if (text == null || text.length() == 0) {
            throw new Exception("Empty string");
        }

        byte[] encrypted;

        try {
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
            encrypted = cipher.doFinal(text.getBytes());
        } catch (Exception e) {
            throw new Exception("[encrypt] " + e.getMessage());
        }
        return encrypted;
    }

    public static String encryptToSHA256(String input) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hash = digest.digest(input.getBytes(StandardCharsets.UTF_8));
        StringBuilder hexString = new StringBuilder();

        for (byte aHash : hash) {
            // Masking turns a signed byte into 0 to 255, so -1 gives "ff" and 10 gives "a", padded
            // below to "0a"; a digest always yields 64 hex characters.
            String hex = Integer.toHexString(0xff & aHash);
            if (hex.length() == 1) hexString.append('0');
            hexString.append(hex);
        }

        return hexString.toString();
    }
}
