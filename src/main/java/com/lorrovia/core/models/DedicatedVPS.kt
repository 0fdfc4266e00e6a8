/*
 * Holds a dedicated host name, its protocol, configuration text and server type.
 */
package com.lorrovia.core.models

data class DedicatedVPS(
    val dedicatedHostName: String,
    val protocol : Protocol,
    val configuration : String,
    val serverType: String
)
