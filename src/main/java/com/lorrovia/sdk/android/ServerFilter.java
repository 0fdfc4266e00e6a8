/*
 * Pairs a NAS identifier with a ServerFilterType. Both are set once in the constructor and written
 * by Gson as nas_identifier and filter.
 */
package com.lorrovia.sdk.android;

import com.google.gson.annotations.SerializedName;

/**
 * Limits dialing to, or away from, the servers of one NAS identifier.
 */
public class ServerFilter {
    @SerializedName("nas_identifier")
    private String nasIdentifier;
    @SerializedName("filter")
    private ServerFilterType filter;

    public ServerFilter(String nasIdentifier, ServerFilterType filter) {
        this.nasIdentifier = nasIdentifier;
        this.filter = filter;
    }

    public String getNasIdentifier() { return nasIdentifier; }

    public ServerFilterType getFilter() { return filter; }
}
