/*
 * Labels which kind of host a ping round targeted; NONE is the default.
 */
package com.soltebex.event

enum class UtbPingHostType {
    SERVER,
    LOCAL,
    NONE
}
