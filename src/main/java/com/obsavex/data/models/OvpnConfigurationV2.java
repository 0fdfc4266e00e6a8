/*
 * Maps one configuration record from JSON through Moshi names: an id, the configuration text, its
 * protocol and a configuration version, all held as strings with plain accessors.
 */
package com.obsavex.data.models;

import com.google.gson.annotations.Expose;
import com.squareup.moshi.Json;

public class OvpnConfigurationV2 {
    @Expose
    @Json(name ="id")
    private String id;

    @Expose
    @Json(name ="configuration")
    private String configuration;

    @Expose
    @Json(name ="protocol")
    private String protocol;

    /**
     * The version is held as a String, so any numeric ordering of versions is left to the caller.
     */
    @Expose
    @Json(name ="configuration_version")
    private String configuration_version;


    public String getId() {
        return id;
    }


    public String getConfiguration() {
        return configuration;
    }


    public String getProtocol() {
        return protocol;
    }


    public String getConfiguration_version() {
        return configuration_version;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setConfiguration(String configuration) {
        this.configuration = configuration;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setConfiguration_version(String configuration_version) {
        this.configuration_version = configuration_version;
    }
}
