// Stands in for com.google.android.gms.ads.LoadAdError of the Google Mobile Ads SDK 20+: the error
// a failed ad request reports.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
