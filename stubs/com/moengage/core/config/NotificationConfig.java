// Stand-in for the MoEngage SDK's com.moengage.core.config.NotificationConfig (not served on Maven
// Central): the push notification icons the app hands to MoEngage.
package com.moengage.core.config;

public class NotificationConfig {
    public NotificationConfig(int smallIcon, int largeIcon) {
    }
}
