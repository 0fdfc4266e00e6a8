// Stand-in for the MoEngage SDK's com.moengage.core.MoEngage (not served on Maven Central): keeps the
// configuration it is given and the instance the app initialises; it sends nothing anywhere.
package com.moengage.core;

import android.app.Application;

import com.moengage.core.config.LogConfig;
import com.moengage.core.config.NotificationConfig;

public class MoEngage {
    private static MoEngage defaultInstance;

    private final Builder builder;

    private MoEngage(Builder builder) {
        this.builder = builder;
    }

    public static void initialiseDefaultInstance(MoEngage moEngage) {
        defaultInstance = moEngage;
    }

    public static class Builder {
        private final Application application;
        private final String appId;
        private final DataCenter dataCenter;
        private NotificationConfig notificationConfig;
        private LogConfig logConfig;

        public Builder(Application application, String appId, DataCenter dataCenter) {
            this.application = application;
            this.appId = appId;
            this.dataCenter = dataCenter;
        }

        public Builder configureNotificationMetaData(NotificationConfig config) {
            this.notificationConfig = config;
            return this;
        }

        public Builder configureLogs(LogConfig config) {
            this.logConfig = config;
            return this;
        }

        public MoEngage build() {
            return new MoEngage(this);
        }
    }
}
