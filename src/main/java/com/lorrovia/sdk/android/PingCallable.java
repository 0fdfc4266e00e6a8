/*
 * Runs one ICMP ping on an executor thread and writes the outcome into the InventoryDataCenter it
 * was built with, returning that same object, so code holding either the object or the future sees
 * the result. Every failure path, including an interrupted thread or an empty ping address, ends
 * with reachable set to false.
 */
package com.lorrovia.sdk.android;

import android.text.TextUtils;

import java.util.concurrent.Callable;

import org.icmp4j.IcmpPingRequest;
import org.icmp4j.IcmpPingResponse;
import org.icmp4j.IcmpPingUtil;

/**
 * Pings the address of a data center and records on it whether it is reachable
 * and its response time
 */
class PingCallable implements Callable<InventoryDataCenter> {

    private final InventoryDataCenter dataCenter;
    private static final IcmpPingRequest request = IcmpPingUtil.createIcmpPingRequest();


    public PingCallable(InventoryDataCenter dataCenter) {
        this.dataCenter = dataCenter;
    }

    @Override
    public InventoryDataCenter call() {
        try {
            // Built fresh on each call with a 1000 ms timeout and 24-byte packets, so callables
            // running at once do not share a request.
            IcmpPingRequest request = IcmpPingUtil.createIcmpPingRequest();
            request.setTimeout(1000);
            request.setPacketSize(24);

            if (!Thread.currentThread().isInterrupted()) {
                if (!TextUtils.isEmpty(this.dataCenter.getPingIpAddress())) {
                    try {
                        request.setHost(this.dataCenter.getPingIpAddress());
                        IcmpPingResponse response = IcmpPingUtil.executePingRequest(request);
                        // The response time is written only on success; a failed ping leaves
                        // whatever value the object already held.
                        if (response.getSuccessFlag()) {
                            this.dataCenter.setReachable(true);
                            this.dataCenter.setResponseTime(response.getRtt());
                        } else {
                            this.dataCenter.setReachable(false);
                        }
                    } catch (Exception ex) {
                        this.dataCenter.setReachable(false);
                    }

                } else {
                    this.dataCenter.setReachable(false);
                }
            } else {
                this.dataCenter.setReachable(false);
            }
        } catch (Exception ex) {
            this.dataCenter.setReachable(false);
        }

        return dataCenter;

    }
}
