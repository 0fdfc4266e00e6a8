/*
 * Lists six entity kinds. getAll returns a new array of them in declaration order.
 */
package com.lorrovia.core.helper;

public enum UpdateEntity {
    COUNTRY,
    CITY,
    CHANNELS,
    PACKAGE,
    GROUP,
    PROTOCOL;

    public static final UpdateEntity[] getAll() {
        return new UpdateEntity[]{COUNTRY, CITY, CHANNELS, PACKAGE, GROUP, PROTOCOL};
    }

}
