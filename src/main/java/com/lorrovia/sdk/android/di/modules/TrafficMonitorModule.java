/*
 * Builds the TrafficMonitor with the context and SystemClock.elapsedRealtime as its clock, which
 * keeps counting through deep sleep and ignores wall-clock changes.
 */
package com.lorrovia.sdk.android.di.modules;

import android.content.Context;
import android.os.SystemClock;

import com.lorrovia.sdk.android.common.TrafficMonitor;
import com.lorrovia.sdk.android.di.scopes.Singleton;

public final class TrafficMonitorModule {

    @Singleton
    public TrafficMonitor trafficMonitor(final Context context) {
        return new TrafficMonitor(context, SystemClock::elapsedRealtime);
    }
}
