// Stand-in for the MoEngage SDK's com.moengage.inapp.MoEInAppHelper (not served on Maven Central):
// there are no in-app campaigns here, so nothing is shown; it counts the requests it gets.
package com.moengage.inapp;

import android.content.Context;

public class MoEInAppHelper {
    private static final MoEInAppHelper instance = new MoEInAppHelper();

    private int inAppRequests;
    private int nudgeRequests;

    public static MoEInAppHelper getInstance() {
        return instance;
    }

    public synchronized void showInApp(Context context) {
        inAppRequests++;
    }

    public synchronized void showNudge(Context context) {
        nudgeRequests++;
    }

    public synchronized int getInAppRequests() {
        return inAppRequests;
    }

    public synchronized int getNudgeRequests() {
        return nudgeRequests;
    }
}
