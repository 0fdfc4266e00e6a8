/*
 * A Gson model of the speed-test answer, whose servers are exposed only as a queue built from the
 * parsed list.
 */
package com.lorrovia.sdk.android.data.model.speedtest;

import com.google.gson.annotations.SerializedName;
import com.lorrovia.sdk.android.data.model.Header;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * The speed test API's answer: its header and the servers to try, fastest first.
 */
public class SpeedTestBody {
    @SerializedName("header")
    private Header header;
    @SerializedName("body")
    private Body body;

    public Header getHeader() { return header; }

    /**
     * Builds a new LinkedList on each call, so polling the queue never empties the parsed list;
     * gives null, not an empty queue, when the body or its server list is missing.
     */
    public Queue<Server> getServerQueue() {
        return body == null || body.servers == null ? null : new LinkedList<>(body.servers);
    }

    static class Body {
        @SerializedName("servers")
        List<Server> servers;
    }
}
