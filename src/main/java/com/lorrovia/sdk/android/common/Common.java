/*
 * Static helpers used across the SDK, holding no state except the device type. Time stamps are
 * written and read in one millisecond format, so getCurrentTime output can be fed straight into
 * the difference methods. Settings live in two preference files: a private one written in the
 * background, and a multi-process one written synchronously so the value is on disk before the
 * call returns. Objects turn into text either with Gson or with XStream over a Jettison JSON
 * driver. The remaining helpers check connectivity, addresses and protocol choices, and read
 * assets or files into strings.
 */
package com.lorrovia.sdk.android.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.gson.Gson;
import com.lorrovia.core.models.AtomConfiguration;
import com.lorrovia.core.models.IApiUrlModel;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.sdk.android.VPNProperties;
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls;
import com.lorrovia.sdk.android.data.model.speedtest.Server;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.json.JettisonMappedXmlDriver;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Helpers shared by the SDK: time stamps, the SDK's preferences, JSON and XStream conversion,
 * network checks and small protocol tests.
 */
public final class Common {
    private static final String TAG = "AtomSDK";
    private static final String PREFS = "atom_sdk_prefs";
    private static final String PREFS_MULTI_PROCESS = "atom_sdk_prefs_multi_process";
    /**
     * Shared by getCurrentTime and getTimesDifferenceInDouble; text in any other shape makes the
     * difference 0.
     */
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
    private static final Pattern IPV4 = Pattern.compile("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    /**
     * Process-wide value, null until setDeviceType is called.
     */
    private static String deviceType;

    private Common() {
    }

    public interface ConnectivityInterface {
        void isBrowsing(boolean isBrowsing);
    }

    public static String getCurrentTime(Calendar calendar) {
        // A new SimpleDateFormat on every call, so no formatter instance is shared between
        // threads; Locale.US keeps the digits ASCII.
        return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(calendar.getTime());
    }

    /** Seconds from start to end; 0 when either time can't be read. */
    public static double getTimesDifferenceInDouble(String start, String end) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(TIME_FORMAT, Locale.US);
            // Millisecond difference divided by 1000: 10:00:00.250 to 10:00:01.750 on the same day
            // gives 1.5, and an end before the start gives a negative value.
            return (f.parse(end).getTime() - f.parse(start).getTime()) / 1000.0;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    public static int getTimesDifferenceInInteger(String start, String end) {
        // The cast truncates toward zero, so 1.9 gives 1 and -1.9 gives -1.
        return (int) getTimesDifferenceInDouble(start, end);
    }

    public static void printTestLog(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void printLogs(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static boolean isDebugMode() {
        // Depends on the device's log settings for the AtomSDK tag, so a normal build reports
        // false unless that tag is raised to DEBUG.
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    /** True when the SDK runs inside a JUnit test rather than an app. */
    public static boolean isJUnitTest() {
        // Scans only the calling thread's stack, so a call made from a thread a test started
        // itself returns false.
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            if (element.getClassName().startsWith("org.junit.")) return true;
        }
        return false;
    }

    public static void setDeviceType(String type) {
        deviceType = type;
    }

    public static String getDeviceType() {
        return deviceType;
    }

    private static SharedPreferences prefs(Context context) {
        // getSaveData returns an empty string and getSavedBoolean returns false for a key that was
        // never stored.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("deprecation")
    private static SharedPreferences multiProcessPrefs(Context context) {
        // MODE_MULTI_PROCESS makes Android reload the file when it is fetched, so values another
        // process wrote are seen; the mode is deprecated, hence the suppression.
        return context.getSharedPreferences(PREFS_MULTI_PROCESS, Context.MODE_MULTI_PROCESS);
    }

    public static void saveData(Context context, String key, String value) {
        // apply writes to disk in the background, but this process sees the new value at once.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getSaveData(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getSavedBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void saveBooleanMultiProcess(Context context, String key, boolean value) {
        // commit blocks until the file is written, so another process reading right after finds
        // the value.
        multiProcessPrefs(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getSavedBooleanMultiProcess(Context context, String key) {
        return multiProcessPrefs(context).getBoolean(key, false);
    }

    @SuppressWarnings("deprecation")
    public static void cleanMultiProcessSharedPref(Context context, String name) {
        // Clears whatever preference file is named, not only the SDK's multi-process one.
        context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS).edit().clear().commit();
    }

    public static String getJSON(Object object) {
        // Null gives null here, not the JSON text "null".
        return object == null ? null : new Gson().toJson(object);
    }

    public static String getJSON(Object object, java.lang.reflect.Type type) {
        return object == null ? null : new Gson().toJson(object, type);
    }

    public static <T> T getObjectFromGSON(String json, Class<T> type) {
        // Null or empty text gives null without calling Gson; malformed JSON still throws from
        // Gson.
        if (json == null || json.isEmpty()) return null;
        return new Gson().fromJson(json, type);
    }

    public static String objectToStringForServer(Server server) {
        return new Gson().toJson(server);
    }

    private static XStream xStream() {
        // The Jettison driver makes XStream read and write JSON, despite the toXML and fromXML
        // names.
        XStream xStream = new XStream(new JettisonMappedXmlDriver());
        // XStream rebuilds only types on its allow list, so getObjectFromXStream accepts just
        // classes under com.lorrovia and java.
        xStream.allowTypesByWildcard(new String[]{"com.lorrovia.**", "java.**"});
        return xStream;
    }

    public static String getJSONByXStream(Object object) {
        return xStream().toXML(object);
    }

    public static Object getObjectFromXStream(String json) {
        return xStream().fromXML(json);
    }

    public static boolean isValidJsonObject(String json) {
        if (json == null || json.isEmpty()) return false;
        try {
            // Only a JSON object passes; an array such as [1] is rejected.
            new JSONObject(json);
            return true;
        } catch (org.json.JSONException e) {
            return false;
        }
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports only whether the active network is connected; whether the internet answers is
        // checked by internetConnectivityAvailable.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void internetConnectivityAvailable(Context context, int timeoutMs, IApiUrlModel apiUrls, VPNProperties vpnProperties, ConnectivityInterface callback) {
        // The VPN properties are ignored; this overload forwards to the four-argument one.
        internetConnectivityAvailable(context, timeoutMs, apiUrls, callback);
    }

    /**
     * Asks the SDK's internet-check url (from the api urls) on a worker thread; any HTTP answer
     * within the timeout counts as browsing.
     */
    public static void internetConnectivityAvailable(Context context, int timeoutMs, IApiUrlModel apiUrls, ConnectivityInterface callback) {
        new Thread(() -> {
            boolean browsing = false;
            // Only an ApiUrls instance carries the check url; any other IApiUrlModel leaves
            // browsing false.
            String url = apiUrls instanceof ApiUrls ? ((ApiUrls) apiUrls).getInternetAvailabilityPrimaryUrl() : null;
            if (url != null && !url.isEmpty() && isConnected(context)) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(timeoutMs);
                    connection.setReadTimeout(timeoutMs);
                    // Any status counts, even an error code such as 500; a timeout or failure
                    // throws and leaves browsing false.
                    browsing = connection.getResponseCode() > 0;
                    connection.disconnect();
                } catch (IOException ignored) {
                }
            }
            // Runs on the worker thread in every case, so callers must move to the main thread for
            // UI work.
            callback.isBrowsing(browsing);
        }).start();
    }

    public static String getDebugMessageNotification(String protocol, String message) {
        // Prefixes the protocol only in debug mode, giving for example "UDP: Connected".
        return isDebugMode() ? protocol + ": " + message : message;
    }

    public static String getIPAddress(boolean useIPv4) {
        try {
            // Returns the first non-loopback address of the requested family, in the order the
            // system lists interfaces; gives an empty string when none is found or listing fails.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address.isLoopbackAddress()) continue;
                    boolean isIPv4 = address instanceof Inet4Address;
                    if (useIPv4 == isIPv4) return address.getHostAddress();
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static boolean validateIPv4Address(String ip) {
        return ip != null && IPV4.matcher(ip).matches();
    }

    public static boolean validateIPv6Address(String ip) {
        // Requiring a colon means getByName is only ever given an address literal and never does a
        // DNS lookup for a host name.
        if (ip == null || !ip.contains(":")) return false;
        try {
            return InetAddress.getByName(ip) instanceof java.net.Inet6Address;
        } catch (Exception e) {
            return false;
        }
    }

    /** Whether the host is one of the DNS names the remote config lists as reachable over IPv4 only. */
    public static boolean isIPv4SupportedDNS(String host, List<String> ipv4SupportedDNS) {
        if (host == null || ipv4SupportedDNS == null) return false;
        // With the entry example.com, both example.com and api.example.com match but myexample.com
        // does not; only the equality test ignores case.
        for (String dns : ipv4SupportedDNS) if (host.equalsIgnoreCase(dns) || host.endsWith("." + dns)) return true;
        return false;
    }

    public static boolean hasProtocols(List<Protocol> protocols, String protocol) {
        if (protocols == null || protocol == null) return false;
        // Matches on the protocol name, ignoring case.
        for (Protocol p : protocols) if (p.getProtocol() != null && p.getProtocol().equalsIgnoreCase(protocol)) return true;
        return false;
    }

    public static Map<String, Float> sortHasMapByValue(Map<String, Float> map) {
        List<Map.Entry<String, Float>> entries = new ArrayList<>(map.entrySet());
        // Sorted ascending, smallest value first; the LinkedHashMap keeps that order in the
        // returned map.
        entries.sort(Map.Entry.comparingByValue());
        Map<String, Float> result = new LinkedHashMap<>();
        for (Map.Entry<String, Float> e : entries) result.put(e.getKey(), e.getValue());
        return result;
    }

    /** The "low-high" ranges of a multi-port range: "1000-1003,2000" gives "1000-1003", "2000-2000". */
    public static List<String> portManipulation(String range) {
        List<String> ports = new ArrayList<>();
        if (range == null) return ports;
        for (String part : range.split(",")) {
            // Spaces are removed first, so " 2000 " becomes 2000-2000, and empty pieces such as
            // those from ",," are skipped.
            part = part.replace(" ", "");
            if (part.isEmpty()) continue;
            // A part that already has a dash is passed through with its bounds unchecked.
            ports.add(part.contains("-") ? part : part + "-" + part);
        }
        return ports;
    }

    private static boolean isWireGuard(Protocol protocol) {
        return protocol != null && "WireGuard".equalsIgnoreCase(protocol.getProtocol());
    }

    public static boolean isWireGuardSelectedInAnyProtocol(VPNProperties properties) {
        return properties != null && (isWireGuard(properties.getProtocol()) || isWireGuard(properties.getSecondaryProtocol())
                || isWireGuard(properties.getTertiaryProtocol()));
    }

    public static boolean isAnyProtocolOtherThanWireGuard(VPNProperties properties) {
        if (properties == null) return false;
        Protocol[] protocols = {properties.getProtocol(), properties.getSecondaryProtocol(), properties.getTertiaryProtocol()};
        // Null slots are skipped, so properties that hold only WireGuard, or nothing at all, give
        // false.
        for (Protocol p : protocols) if (p != null && !isWireGuard(p)) return true;
        return false;
    }

    public static String getProtocolName(String protocol) {
        if (protocol == null) return null;
        // Maps short slugs to display names; any other name comes back unchanged.
        switch (protocol.toUpperCase(Locale.US)) {
            case "UDP": return "OpenVPN UDP";
            case "TCP": return "OpenVPN TCP";
            case "IKEV": return "IKEv2";
            case "WIREGUARD": return "WireGuard";
            default: return protocol;
        }
    }

    public static boolean isAvoidTrafficStatsDisplay(AtomConfiguration configuration) {
        // With no notification configured, traffic stats are not shown.
        return configuration == null || configuration.getAtomNotification() == null;
    }

    public static String[] arrayListToArray(List<String> list) {
        return list.toArray(new String[0]);
    }

    public static InputStream getStringFromAssetsFile(Context context, String fileName) throws IOException {
        // The caller owns the returned stream and must close it.
        return context.getAssets().open(fileName);
    }

    public static String convertStreamToString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toString(StandardCharsets.UTF_8.name());
    }

    public static String getStringFromFile(String path) throws IOException {
        // try-with-resources closes the file even when reading throws.
        try (InputStream in = new FileInputStream(path)) {
            return convertStreamToString(in);
        }
    }

    public static String getStringFromFile(File dir, String path) throws IOException {
        return getStringFromFile(new File(dir, path).getAbsolutePath());
    }
}
