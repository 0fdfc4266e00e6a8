// Stand-in for the MoEngage SDK's com.moengage.core.config.LogConfig (not served on Maven Central):
// the log level and whether logs are kept in release builds.
package com.moengage.core.config;

public class LogConfig {
    public LogConfig(int level, boolean isEnabledForReleaseBuild) {
    }
}
