/*
 * Holds the top-level second-version response: a smart_connect list of SmartConnectV2 entries and
 * an ovpn_configuration list of OvpnConfigurationV2 entries, both read by Moshi. Neither list has
 * a default, so each getter returns null when its key is absent. The class is not Parcelable.
 */
package com.obsavex.data.models;

import com.google.gson.annotations.Expose;
import com.squareup.moshi.Json;

import java.util.List;

public class SmartConnectV2Body {

    @Expose
    @Json(name = "smart_connect")
    private List<SmartConnectV2> smart_connect = null;

    @Expose
    @Json(name = "ovpn_configuration")
    private List<OvpnConfigurationV2> ovpn_configuration = null;

    public List<OvpnConfigurationV2> getOvpn_configuration() {
        return ovpn_configuration;
    }

    public void setOvpn_configuration(List<OvpnConfigurationV2> ovpn_configuration) {
        this.ovpn_configuration = ovpn_configuration;
    }

    public List<SmartConnectV2> getSmart_connect() {
            return smart_connect;
        }

        public void setSmart_connect(List<SmartConnectV2> smart_connect) {
            this.smart_connect = smart_connect;
        }

}
