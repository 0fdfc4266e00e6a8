/*
 * Declares JNI methods only; their bodies come from the native library, so any call throws
 * UnsatisfiedLinkError until that library is loaded. Every method is an instance method, so
 * callers need a ConfigKeys object even though it carries no fields.
 */
package unnamed;

/**
 * The app's hidden keys (VPN SDK licence, API client credentials, cipher key and IV, signature
 * salts, analytics keys, ad unit ids). They live in the native library StringsValues, which
 * AppController loads: each getter returns a key in its stored form and decode / resolve /
 * getDrawerItem / adUnitId turn it into the value. This class holds none of them.
 */
public class ConfigKeys {

    /**
     * The argument goes to native code exactly as passed; nothing on the Java side checks it for
     * null or empty.
     */
    public native String decode(String key);

    public native String resolve(String key);

    public native String getDrawerItem(String key);

    public native String adUnitId(String key);

    public native String getFirstItem();

    public native String getAppsFlyerItem();

    public native String getFourteenthItem();

    public native String getMixpanelItem();

    public native String getClientId();

    public native String getClientSecret();

    public native String getScope();

    public native String getGrantType();

    public native String getCipherKey();

    public native String getCipherIv();

    public native String cipherKey();

    public native String cipherIv();

    public native String signatureSalt();

    public native String peSalt();

    public native String bannerAdKey();

    public native String interstitialAdUnit();

    public native String defaultAdUnitKey();

    public native String globalPolicyKey();

    public native String globalPolicyIv();
}
