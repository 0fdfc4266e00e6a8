/*
 * Declares the callbacks a latency measurement reports through. Each interface pairs one success
 * method carrying its own result with onPingError carrying a message. The results are a map of
 * data centers keyed by integer, a country list, an array of data-center ids or a dedicated-IP
 * ping.
 */
package com.lorrovia.sdk.android;

import com.lorrovia.sdk.android.data.model.ping.DedicatedIPServerPing;

import java.util.HashMap;
import java.util.List;

/**
 * Callbacks of the latency measurements PingManager runs.
 */
public interface PingContract {
    interface finishPing {
        void finish();

        void onPingError(String message);
    }

    interface AllDataCentersPing {
        void onSuccess(HashMap<Integer, InventoryDataCenter> sortedDataCenters);

        void onPingError(String message);
    }

    interface AllCountryPing {
        void onSuccess(List<com.lorrovia.core.models.Country> serverList);

        void onPingError(String message);
    }

    interface SingleCountryPing {
        void onSuccess(int[] sortedDataCenterIds);

        void onPingError(String message);
    }

    interface DedicatedServerPing {
        void onSuccess(DedicatedIPServerPing dedicatedIPServerPing);

        void onPingError(String message);
    }
}
