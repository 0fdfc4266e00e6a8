// Stands in for com.google.android.gms.ads.AdError of the Google Mobile Ads SDK 20+ (the served
// 19.0.1 has no such class): the error an ad reports, with its code, message and domain.
package com.google.android.gms.ads;

/**
 * No getDomain here, unlike the SDK's AdError, which has one.
 */
public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
