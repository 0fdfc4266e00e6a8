/*
 * It has one abstract method, so a Java lambda or method reference can implement it.
 */
package com.lorrovia.sdk.android;

/**
 * Told when a connection over a connection has dropped the earlier one.
 */
public interface DisconnectedOnCOCListener {
    void disconnectedOnCOC();
}
