// Stand-in for the MoEngage SDK's com.moengage.core.MoEngage (not served on Maven Central): takes the
// configuration and the instance the app initialises; it keeps and sends nothing.
package com.moengage.core;

import android.app.Application;

import com.moengage.core.config.LogConfig;
import com.moengage.core.config.NotificationConfig;

public class MoEngage {

    public static void initialiseDefaultInstance(MoEngage moEngage) {
    }

    public static class Builder {
        public Builder(Application application, String appId, DataCenter dataCenter) {
        }

        public Builder configureNotificationMetaData(NotificationConfig config) {
            return this;
        }

        public Builder configureLogs(LogConfig config) {
            return this;
        }

        public MoEngage build() {
            return new MoEngage();
        }
    }
}
