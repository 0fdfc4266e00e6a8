/*
 * One traffic sample fixed at construction, read back as strings. Each string is scaled to the
 * largest power of 1024 not above the value, with one decimal place. Speeds get a /s suffix.
 */
package com.lorrovia.sdk.android.common;

import java.util.Locale;

/**
 * One traffic sample: download and upload speed in bytes per second and the bytes moved in the
 * session, with the strings the notification and the listeners show.
 */
public class TrafficUpdate {
    private final long downloadSpeed;
    private final long uploadSpeed;
    private final long sessionDownload;
    private final long sessionUpload;

    public TrafficUpdate(long downloadSpeed, long uploadSpeed, long sessionDownload, long sessionUpload) {
        this.downloadSpeed = downloadSpeed;
        this.uploadSpeed = uploadSpeed;
        this.sessionDownload = sessionDownload;
        this.sessionUpload = sessionUpload;
    }

    private static String humanReadable(long bytes, boolean perSecond) {
        String unit = perSecond ? "/s" : "";
        // Below 1024 the value stays in whole bytes: 512 gives "512 B", or "512 B/s" for a speed.
        if (bytes < 1024) return bytes + " B" + unit;
        // exp is the power of 1024 at or below the value: 1536 gives exp 1 and "1.5 KB", while
        // 5000000 gives exp 2 and "4.8 MB".
        int exp = (int) (Math.log(bytes) / Math.log(1024));
        return String.format(Locale.US, "%.1f %sB%s", bytes / Math.pow(1024, exp), "KMGTPE".charAt(exp - 1), unit);
    }

    public String getDownloadSpeedString() { return humanReadable(downloadSpeed, true); }

    public String getUploadSpeedString() { return humanReadable(uploadSpeed, true); }

    public String getSessionDownloadString() { return humanReadable(sessionDownload, false); }

    public String getSessionUploadString() { return humanReadable(sessionUpload, false); }

    /**
     * Fields already start at zero, so build() without empty() gives the same all-zero sample.
     */
    public static class Builder {
        private long downloadSpeed, uploadSpeed, sessionDownload, sessionUpload;

        /** All four values zero. */
        public Builder empty() {
            downloadSpeed = uploadSpeed = sessionDownload = sessionUpload = 0;
            return this;
        }

        public TrafficUpdate build() {
            return new TrafficUpdate(downloadSpeed, uploadSpeed, sessionDownload, sessionUpload);
        }
    }
}
