// Stand-in for the MoEngage SDK's com.moengage.core.model.AppStatus (not served on Maven Central).
package com.moengage.core.model;

public enum AppStatus {
    INSTALL, UPDATE
}
