// Stand-in for ics-openvpn's ConfigParser: reads an OpenVPN config (options one per line, inline <ca>/<cert>/
// <key>/<tls-auth> blocks, remote/proto/port lines) and turns it into a VpnProfile.
package de.blinkt.openvpn.core;

import de.blinkt.openvpn.VpnProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConfigParser {
    public static class ConfigParseError extends Exception {
        public ConfigParseError(String reason) {
            super(reason);
        }
    }

    private final Map<String, List<List<String>>> options = new LinkedHashMap<>();
    private final Map<String, String> inline = new LinkedHashMap<>();
    private final List<String> unknown = new ArrayList<>();

    public void parseConfig(Reader reader) throws IOException, ConfigParseError {
        BufferedReader br = new BufferedReader(reader);
        String line;
        while ((line = br.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#") || line.startsWith(";")) continue;
            if (line.startsWith("<") && line.endsWith(">") && !line.startsWith("</")) {
                String tag = line.substring(1, line.length() - 1);
                StringBuilder body = new StringBuilder();
                String l;
                while ((l = br.readLine()) != null && !l.trim().equals("</" + tag + ">")) body.append(l).append('\n');
                if (l == null) throw new ConfigParseError("No closing tag found for <" + tag + ">");
                inline.put(tag, body.toString());
                continue;
            }
            List<String> args = new ArrayList<>();
            // Splits on whitespace only. ics-openvpn's parser also honours quotes and backslash
            // escapes, so a quoted argument with spaces is one argument there but several here.
            for (String p : line.split("\\s+")) args.add(p);
            String name = args.get(0).startsWith("--") ? args.get(0).substring(2) : args.get(0);
            options.computeIfAbsent(name, k -> new ArrayList<>()).add(args);
        }
    }

    private List<String> last(String name) {
        List<List<String>> l = options.get(name);
        return l == null ? null : l.get(l.size() - 1);
    }

    public VpnProfile convertProfile() throws ConfigParseError {
        VpnProfile np = new VpnProfile("converted Profile");
        boolean udp = true;
        List<String> proto = last("proto");
        if (proto != null && proto.size() > 1) udp = !proto.get(1).startsWith("tcp");
        String port = last("port") != null && last("port").size() > 1 ? last("port").get(1) : "1194";

        List<Connection> connections = new ArrayList<>();
        List<List<String>> remotes = options.get("remote");
        if (remotes != null) {
            for (List<String> remote : remotes) {
                if (remote.size() < 2) throw new ConfigParseError("remote option needs a host");
                Connection c = new Connection();
                c.mServerName = remote.get(1);
                c.mServerPort = remote.size() > 2 ? remote.get(2) : port;
                c.mUseUdp = remote.size() > 3 ? !remote.get(3).startsWith("tcp") : udp;
                connections.add(c);
            }
        }
        np.mConnections = connections.toArray(new Connection[0]);
        if (!connections.isEmpty()) {
            np.mServerName = connections.get(0).mServerName;
            np.mServerPort = connections.get(0).mServerPort;
            np.mUseUdp = connections.get(0).mUseUdp;
        }
        if (inline.containsKey("ca")) np.mCaFilename = "[[INLINE]]" + inline.get("ca");
        else if (last("ca") != null && last("ca").size() > 1) np.mCaFilename = last("ca").get(1);

        StringBuilder custom = new StringBuilder();
        for (Map.Entry<String, List<List<String>>> e : options.entrySet()) {
            String k = e.getKey();
            if (k.equals("remote") || k.equals("proto") || k.equals("port") || k.equals("ca") || k.equals("client")
                    || k.equals("dev") || k.equals("auth-user-pass")) continue;
            for (List<String> args : e.getValue()) custom.append(String.join(" ", args)).append('\n');
        }
        // Inline blocks other than ca go into the custom options here, while ics-openvpn puts
        // blocks such as <cert>, <key> and <tls-auth> into their own profile fields.
        for (Map.Entry<String, String> e : inline.entrySet()) {
            if (e.getKey().equals("ca")) continue;
            custom.append('<').append(e.getKey()).append(">\n").append(e.getValue()).append("</").append(e.getKey()).append(">\n");
        }
        np.mCustomConfigOptions = custom.toString();
        np.mUseCustomConfig = custom.length() > 0;
        return np;
    }
}
