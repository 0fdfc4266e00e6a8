// Stand-in for ics-openvpn's Connection: one "remote" entry of a profile.
package de.blinkt.openvpn.core;

import java.io.Serializable;

public class Connection implements Serializable {
    public String mServerName = "openvpn.example.com";
    public String mServerPort = "1194";
    public boolean mUseUdp = true;
    public String mCustomConfiguration = "";
    public boolean mUseCustomConfig = false;
    public boolean mEnabled = true;
}
