// Stand-in for the MoEngage SDK's com.moengage.firebase.MoEFireBaseHelper (not served on Maven
// Central): keeps the push token it is handed; nothing is sent anywhere.
package com.moengage.firebase;

import android.content.Context;

public final class MoEFireBaseHelper {

    private static final MoEFireBaseHelper INSTANCE = new MoEFireBaseHelper();

    private String pushToken;

    public static MoEFireBaseHelper getInstance() {
        return INSTANCE;
    }

    public void passPushToken(Context context, String token) {
        pushToken = token;
    }
}
