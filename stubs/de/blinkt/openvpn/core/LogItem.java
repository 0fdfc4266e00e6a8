// Stand-in for ics-openvpn's LogItem: one log line, as sent over the status pipe (UTF-8 text after a level byte).
package de.blinkt.openvpn.core;

import android.content.Context;

import java.nio.charset.StandardCharsets;

public class LogItem {
    public enum LogLevel { INFO, ERROR, WARNING, VERBOSE, DEBUG }

    private final LogLevel mLevel;
    private final String mMessage;

    public LogItem(LogLevel level, String message) {
        mLevel = level;
        mMessage = message;
    }

    public LogItem(byte[] in, int length) {
        int level = length > 0 ? in[0] : 0;
        mLevel = LogLevel.values()[Math.max(0, Math.min(level, LogLevel.values().length - 1))];
        mMessage = length > 1 ? new String(in, 1, length - 1, StandardCharsets.UTF_8) : "";
    }

    /** The form the status pipe carries: the level byte, then the text. */
    public byte[] getMarschaledBytes() {
        // ics-openvpn's marshalled form also holds a format version, the time and more; here it is
        // only the level byte and the text.
        byte[] text = mMessage.getBytes(StandardCharsets.UTF_8);
        byte[] bytes = new byte[text.length + 1];
        bytes[0] = (byte) mLevel.ordinal();
        System.arraycopy(text, 0, bytes, 1, text.length);
        return bytes;
    }

    public LogLevel getLogLevel() {
        return mLevel;
    }

    public String getString(Context c) {
        return mMessage;
    }
}
