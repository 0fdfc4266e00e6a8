package com.lorrovia.sdk.android.utb

/**
 * Which host a ping summary is about: the VPN server, the public server, or none.
 */
enum class PingHostType { NONE, LOCAL, SERVER }
