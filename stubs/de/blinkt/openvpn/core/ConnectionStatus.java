// Stand-in for ics-openvpn's ConnectionStatus levels (the order is the real one: callers switch on ordinal()).
package de.blinkt.openvpn.core;

/**
 * Unlike ics-openvpn's, this enum is not Parcelable.
 */
public enum ConnectionStatus {
    LEVEL_CONNECTED,
    LEVEL_VPNPAUSED,
    LEVEL_CONNECTING_SERVER_REPLIED,
    LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
    LEVEL_NONETWORK,
    LEVEL_NOTCONNECTED,
    LEVEL_START,
    LEVEL_AUTH_FAILED,
    LEVEL_WAITING_FOR_USER_INPUT,
    UNKNOWN_LEVEL,
    LEVEL_ERROR,
    LEVEL_VPNPAUSED_NO_NETWORK,
    LEVEL_CONNECTING_WAITING_AFTER_RECONNECT
}
