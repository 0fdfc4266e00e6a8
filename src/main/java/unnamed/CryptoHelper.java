/*
 * One shared instance, codec, sends encrypt and decrypt calls to native methods, which fail with a
 * link error if called before the library is loaded.
 */
package unnamed;

/**
 * The codec the saved connection profile goes through. Its cipher is in the native library
 * EncryptionDecryption, which AppController loads; this class holds no key.
 */
public class CryptoHelper {

  public static final CryptoHelper codec = new CryptoHelper();

  public native String encrypt(String text);

  public native String decrypt(String text);
}
