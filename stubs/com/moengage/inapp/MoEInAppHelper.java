// Stand-in for the MoEngage SDK's com.moengage.inapp.MoEInAppHelper (not served on Maven Central):
// there are no in-app campaigns here, so nothing is shown.
package com.moengage.inapp;

import android.content.Context;

public class MoEInAppHelper {
    private static final MoEInAppHelper instance = new MoEInAppHelper();

    public static MoEInAppHelper getInstance() {
        return instance;
    }

    public void showInApp(Context context) {
    }

    public void showNudge(Context context) {
    }
}
