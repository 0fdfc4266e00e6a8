/*
 * Describes one DNS entry under a protocol mapping, read from JSON with matching Gson and Moshi
 * keys and exposed only through getters. Missing string keys leave null, missing numbers leave 0,
 * and missing tags leave the empty list created when the object is built.
 */
package com.lorrovia.sdk.android;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

class InventoryDns {

    @SerializedName("name")
    @Json(name = "name")
    private String name;

    @SerializedName("type")
    @Json(name = "type")
    private String type;

    @SerializedName("ip_translation")
    @Json(name = "ip_translation")
    private String ipTranslation;

    @SerializedName("configuration_version")
    @Json(name = "configuration_version")
    private String configurationVersion;

    /**
     * Kept as the raw int from is_multiport; getIsMultiPort and isMultiPort both return this same
     * value.
     */
    @SerializedName("is_multiport")
    @Json(name = "is_multiport")
    private int isMultiPort;

    @SerializedName("port_number")
    @Json(name = "port_number")
    private int portNumber;

    @SerializedName("tags")
    @Json(name = "tags")
    private List<String> tags = new ArrayList<>();

    @SerializedName("acknowledgement_server")
    @Json(name = "acknowledgement_server")
    private String acknowledgementServer;

    public InventoryDns() {
    }

    public String getAcknowledgementServer() {
        return acknowledgementServer;
    }

    public String getConfigurationVersion() {
        return configurationVersion;
    }

    public String getIpTranslation() {
        return ipTranslation;
    }

    public int getIsMultiPort() {
        return isMultiPort;
    }

    public String getName() {
        return name;
    }

    public int getPortNumber() {
        return portNumber;
    }

    /**
     * Returns the stored list, not a copy, so changes a caller makes show up in this entry.
     */
    public List<String> getTags() {
        return tags;
    }

    public String getType() {
        return type;
    }

    public int isMultiPort() {
        return isMultiPort;
    }

}
