// Stand-in for ics-openvpn's VpnStatus: the static state and log hub that the OpenVPN service reports to and
// the SDK's listeners read (state strings, levels, byte counts, log items).
package de.blinkt.openvpn.core;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VpnStatus {
    public interface StateListener {
        void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level);

        void setConnectedVPN(String uuid);
    }

    public interface LogListener {
        void newLog(LogItem logItem);
    }

    public interface ByteCountListener {
        void updateByteCount(long in, long out, long diffIn, long diffOut);
    }

    public static ConnectionStatus mLastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;
    private static String mLastState = "NOPROCESS";
    private static String mLastStateMsg = "";
    private static int mLastStateResId = 0;
    private static String mLastConnectedVPNUUID;
    private static String mDelivering;
    private static long mLastIn, mLastOut;
    private static final List<StateListener> stateListener = new ArrayList<>();
    private static final List<LogListener> logListener = new ArrayList<>();
    private static final List<ByteCountListener> byteCountListener = new ArrayList<>();
    private static final List<LogItem> logbuffer = new ArrayList<>();

    public static synchronized void updateStateString(String state, String msg, int resid, ConnectionStatus level) {
        // the engine and the app share this process: the app side's copy of the engine's status (the
        // OpenVPNStatusService callbacks) writes back the state being handed on, which is the same report
        if ((state + level).equals(mDelivering)) return;
        mLastState = state;
        mLastStateMsg = msg;
        mLastStateResId = resid;
        mLastLevel = level;
        String outer = mDelivering;
        mDelivering = state + level;
        try {
            for (StateListener sl : new ArrayList<>(stateListener)) sl.updateState(state, msg, resid, level);
        } finally {
            mDelivering = outer;
        }
    }

    public static synchronized void addStateListener(StateListener sl) {
        if (!stateListener.contains(sl)) {
            stateListener.add(sl);
            if (mLastState != null) sl.updateState(mLastState, mLastStateMsg, mLastStateResId, mLastLevel);
        }
    }

    public static synchronized void removeStateListener(StateListener sl) {
        stateListener.remove(sl);
    }

    public static synchronized void removeAllStateListeners() {
        stateListener.clear();
    }

    public static synchronized void removeLogListener(LogListener ll) {
        logListener.remove(ll);
    }

    public static boolean isVPNActive() {
        return mLastLevel != ConnectionStatus.LEVEL_AUTH_FAILED && mLastLevel != ConnectionStatus.LEVEL_NOTCONNECTED;
    }

    /** "STATE:message", as the connection log shows it. */
    public static String getLastCleanLogMessage(Context c) {
        String message = mLastStateMsg;
        if (mLastLevel == ConnectionStatus.LEVEL_CONNECTED) {
            String[] parts = mLastStateMsg.split(",");
            if (parts.length >= 7) message = String.format(java.util.Locale.US, "%s %s", parts[1], parts[6]);
        }
        String prefix = mLastStateResId != 0 && c != null ? c.getString(mLastStateResId) : mLastState;
        return message == null || message.isEmpty() ? prefix : prefix + ":" + message;
    }

    public static synchronized void setConnectedVPNProfile(String uuid) {
        mLastConnectedVPNUUID = uuid;
        for (StateListener sl : new ArrayList<>(stateListener)) sl.setConnectedVPN(uuid);
    }

    public static String getLastConnectedVPNProfile() {
        return mLastConnectedVPNUUID;
    }

    public static synchronized void updateByteCount(long in, long out) {
        long diffIn = in - mLastIn;
        long diffOut = out - mLastOut;
        mLastIn = in;
        mLastOut = out;
        for (ByteCountListener bl : new ArrayList<>(byteCountListener)) bl.updateByteCount(in, out, diffIn, diffOut);
    }

    public static synchronized void addByteCountListener(ByteCountListener bl) {
        // ics-openvpn hands a new byte-count listener the last counts at once; this stub only adds
        // it, so it hears nothing until the next update.
        if (!byteCountListener.contains(bl)) byteCountListener.add(bl);
    }

    public static synchronized void removeByteCountListener(ByteCountListener bl) {
        byteCountListener.remove(bl);
    }

    public static synchronized LogItem[] getlogbuffer() {
        return logbuffer.toArray(new LogItem[0]);
    }

    public static synchronized void newLogItem(LogItem logItem) {
        newLogItem(logItem, false);
    }

    public static synchronized void newLogItem(LogItem logItem, boolean cachedLine) {
        logbuffer.add(logItem);
        if (logbuffer.size() > 1000) logbuffer.remove(0);
        if (!cachedLine) for (LogListener ll : new ArrayList<>(logListener)) ll.newLog(logItem);
    }

    public static synchronized void clearLog() {
        logbuffer.clear();
    }

    /**
     * ics-openvpn starts a handler here that reads the log cached in that folder and keeps writing
     * new items to it; this empty body caches nothing, so the log lasts only as long as the
     * process.
     */
    public static void initLogCache(File cacheDir) {
    }

    public static void logError(int resourceId) {
        // ics-openvpn's item keeps the resource id and shows its string; this one stores the id as
        // text, so getString returns it unresolved.
        newLogItem(new LogItem(LogItem.LogLevel.ERROR, "resource:" + resourceId));
    }

    public static void logException(Exception e) {
        logException("", e);
    }

    public static void logException(String context, Exception e) {
        newLogItem(new LogItem(LogItem.LogLevel.ERROR, context + ": " + e));
    }
}
