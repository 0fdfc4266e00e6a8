/*
 * Builds a WireGuard config from a server template and the VPN properties, wraps it in a
 * WireGuardTunnel and asks the backend to bring it up or down. setProperties must run before
 * startWireGuard, which goes from generateConfig to applyConfigToTunnel and then to
 * onTunnelStateChanged. Each successful config is kept in generatedConfig. Reaching CONNECTED in
 * updateNotification saves it as wg-quick text. That saved text is the fallback when generation
 * fails and the only source for the always-on start. Status changes are also sent as intents to
 * WireGuardVPNService.
 */
package com.lorrovia.sdk.android.wireguard

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import com.lorrovia.sdk.android.AtomManager
import com.lorrovia.sdk.android.ConnectionDetails
import com.lorrovia.sdk.android.VPNProperties
import com.lorrovia.sdk.android.common.Common
import com.lorrovia.sdk.android.data.model.speedtest.Server
import com.lorrovia.sdk.android.di.scopes.Singleton
import com.wireguard.android.backend.Tunnel
import com.wireguard.config.BadConfigException
import com.wireguard.config.Config
import inet.ipaddr.IPAddressString
import inet.ipaddr.ipv4.IPv4Address
import inet.ipaddr.ipv4.IPv4AddressSeqRange
import java.io.ByteArrayInputStream
import java.io.IOException
import javax.inject.Inject
import androidx.core.content.ContextCompat
import unnamed.NetworkUtils
import de.blinkt.openvpn.core.ProfileManager

@Singleton
class WireGuardVPNConfiguration @Inject constructor() {


    /**
     * Read by updateNotification on CONNECTED; if no start has assigned it yet, the access throws
     * and that catch swallows it.
     */
    lateinit var generatedConfig: Config

    private var tunnel: WireGuardTunnel? = null

    private var context: Context? = null
    private var server: Server? = null
    private var vpnProperties: VPNProperties? = null
    private var wireGuardStateChangeListener: WireguardStateChangeListener? = null

    /**
     * Replaces any earlier tunnel with a new one in DOWN state. It captures the current listener,
     * so a later setProperties does not reach a tunnel that already exists.
     */
    private fun applyConfigToTunnel(config: Config) {


        this.tunnel = WireGuardTunnel(
            WIREGUARD_TUNNEL_NAME,
            config,
            Tunnel.State.DOWN,
            wireGuardStateChangeListener
        )

        Common.printTestLog("Generating config: $config")


    }

    // Builds the IPv4 allowed-IPs list covering everything except the given addresses (and loopback).
    private fun calculateAllowedIps(excludes: List<String>): String {
        val excludedAddrs = excludes.asSequence().map { IPAddressString(it).address }
        val excludedAddrs4 = excludedAddrs.filter { it -> it.isIPv4 }.map { it as IPv4Address }
        var ranges: List<IPv4AddressSeqRange> = listOf(
            IPv4AddressSeqRange(
                IPv4Address(0),
                IPv4Address(byteArrayOf(255.toByte(), 255.toByte(), 255.toByte(), 255.toByte()))
            )
        )
        for (excludeAddr in excludedAddrs4) {
            ranges = removeIpFromRanges(ranges, excludeAddr)
        }
        var allowedIPs: List<IPv4Address> = ranges.flatMap { it.spanWithPrefixBlocks().toList() }
        // Loopback is removed from the already reduced ranges, so the earlier exclusions stay in
        // effect.
        val containsLocalIP = allowedIPs.any { it.toCanonicalString().startsWith("127.") }
        if (containsLocalIP) {
            val excludeAddr = IPAddressString("127.0.0.0/8").address as IPv4Address
            allowedIPs = removeIpFromRanges(ranges, excludeAddr)
                .flatMap { it.spanWithPrefixBlocks().toList() }
        }
        val allowedIps4String = allowedIPs.joinToString(", ") { it.toCanonicalString() }
        // All IPv6 traffic goes through 2000::/3, the global unicast range; IPv6 addresses in
        // excludes are not subtracted.
        return allowedIps4String + ", 2000::/3"
    }

    private fun generateConfig(server: Server?): Config? {
        return try {
            // The template's {clientPrivateKey} placeholder gets the stored key. A null template,
            // key or properties throws here and ends in the fallback below.
            val generatedConfig = server?.wireguardConfiguration!!.replace("{clientPrivateKey}", vpnProperties?.wireguardPrivateKey!!)
            var finalConfig = generatedConfig
            if (vpnProperties!!.isSplitTunnelingEnabled) {
                val allowedApps = ProfileManager.getInstance(context)
                    .getProfileByName(AtomManager.PROFILE_NAME).mAllowedAppsVpn.toString()
                // Strips the brackets from the list's string form, so "[a, b]" becomes "a, b".
                val excludedApps = allowedApps.replace("[", "").replace("]", "")
                finalConfig =
                    generatedConfig.replace("[Peer]", "IncludedApplications = $excludedApps\n[Peer]")
                ConnectionDetails.getConnectionDetails().setSplitTunnelingEnabled(true)
            } else if (vpnProperties!!.isReverseSplitTunnelingEnabled) {
                val app = ProfileManager.getInstance(context)
                    .getProfileByName(AtomManager.PROFILE_NAME)
                val appsToBeDisconnectedFromVPN = app.mAllowedAppsVpn.toString()
                val excludedApps =
                    app.mAllowedAppsVpn.toString().replace("[", "")
                        .replace("]", "")
                finalConfig = generatedConfig.replace("[Peer]", "ExcludedApplications = $excludedApps\n[Peer]")
                ConnectionDetails.getConnectionDetails().setReverseSplitTunnelingEnabled(true)
            }
            if (vpnProperties != null && vpnProperties!!.isAllowedLocalNetworkTraffic) {
                finalConfig =
                    finalConfig.replace("0.0.0.0/0", getExcludedIPs())
            }
            if (vpnProperties != null)
                // Stores the final text before parsing, so it is kept even if Config.parse then
                // rejects it.
                vpnProperties!!.lastWireGuardConfiguration = finalConfig
            val input = ByteArrayInputStream(
                finalConfig.toByteArray(
                    Charsets.UTF_8
                )
            )
            Config.parse(input)
        } catch (ex: Exception) {
            ex.printStackTrace()
            // Any failure, parsing included, falls back to the last saved config, which may itself
            // be null.
            return getLastDialedConfiguration(AtomManager.getAppInstance())
        }
    }

    private fun getExcludedIPs(): String {
        val finalIps: MutableList<String> = ArrayList()
        // The addresses returned here are the exclusion list for calculateAllowedIps.
        val localIp = NetworkUtils.getLocalNetworks(context, false)
        finalIps.addAll(localIp.toList())

        return calculateAllowedIps(finalIps)

    }


    /**
     * Returns null when nothing has been saved under this key or when the saved text fails to
     * parse.
     */
    private fun getLastDialedConfiguration(context: Context): Config? {
        val lastSavedConfig =
            Common.getSaveData(context, "lastSavedWireGuardConfig")
        if (!TextUtils.isEmpty(lastSavedConfig)) {
            return try {
                val input = ByteArrayInputStream(
                    lastSavedConfig.toByteArray(
                        Charsets.UTF_8
                    )
                )
                Config.parse(input)
            } catch (e: IOException) {
                e.printStackTrace()
                null
            } catch (e: BadConfigException) {
                e.printStackTrace()
                null
            }
        }
        return null
    }

    private fun removeIpFromRanges(
        existingRanges: List<IPv4AddressSeqRange>,
        excludeAddr: IPv4Address
    ): List<IPv4AddressSeqRange> {
        // An address with a prefix length is widened to its whole block before it is subtracted. A
        // range it overlaps is split into zero, one or two pieces, and ranges it does not touch
        // are kept as they are.
        val excludeRange = excludeAddr.toPrefixBlock().toSequentialRange()
        val result: MutableList<IPv4AddressSeqRange> = ArrayList()
        for (r: IPv4AddressSeqRange in existingRanges) {
            if (r.overlaps(excludeRange)) {
                result.addAll(r.subtract(excludeRange).toList())
            } else {
                result.add(r)
            }
        }
        return result
    }


    /**
     * Writes the config as wg-quick text, the same form that getLastDialedConfiguration parses
     * back.
     */
    private fun saveLastDialedConfiguration(generatedConfig: Config) {
        Common.saveData(
            context,
            "lastSavedWireGuardConfig",
            generatedConfig.toWgQuickString()
        )
    }

    private fun startService(context: Context, intent: Intent) {
        // Android O and later require a service started from the background to be a foreground
        // service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent)
        } else {
            context.startService(intent)
        }
    }

    fun onTunnelStateChanged(state: Tunnel.State) {
        // Does nothing before the first tunnel has been created.
        tunnel?.changeState(state)
    }

    fun setProperties(
        context: Context,
        server: Server?,
        vpnProperties: VPNProperties?,
        wireGuardStateChangeListener: WireguardStateChangeListener?
    ) {
        this.context = context
        this.server = server
        this.vpnProperties = vpnProperties
        this.wireGuardStateChangeListener = wireGuardStateChangeListener
    }

    fun startWireGuard() {
        updateNotification("CONNECTING")
        val generatedConfig = generateConfig(server)
        Common.printTestLog("generrated config: " + generatedConfig)
        if (generatedConfig != null) {
            this.generatedConfig = generatedConfig
            // This companion field is shared by every instance and must be set before
            // applyConfigToTunnel names the tunnel. The always-on path skips this step, so it uses
            // the last value set or the default "Atom".
            WIREGUARD_TUNNEL_NAME = AtomManager.PROFILE_NAME


            applyConfigToTunnel(this.generatedConfig)
            onTunnelStateChanged(Tunnel.State.UP)
        }
    }
    fun startWireGuardFromAlwaysOn() {
        updateNotification("CONNECTING")
        // Uses only the saved config; server and properties are ignored here.
        val generatedConfig = getLastDialedConfiguration(AtomManager.getAppInstance())
        Common.printTestLog("generrated config: " + generatedConfig)
        if (generatedConfig != null) {
            this.generatedConfig = generatedConfig
            applyConfigToTunnel(this.generatedConfig)
            onTunnelStateChanged(Tunnel.State.UP)
        }
    }

    /**
     * Stopping before any start returns here, so no backend call is made.
     */
    fun stopWireGuard() {
        if (tunnel == null)
            return



        onTunnelStateChanged(Tunnel.State.DOWN)
    }

    fun getTunnel(): WireGuardTunnel? {
        return tunnel
    }

    /**
     * The tunnel holds its own reference to the listener, so both must be cleared.
     */
    fun unRegisterWireGuardStateChangeListener() {
        this@WireGuardVPNConfiguration.wireGuardStateChangeListener = null
        if (tunnel != null) {
            tunnel?.wireGuardStateChangeListener = null
        }
    }

    fun updateNotification(vpnStatus: String) {
        // Nothing is sent unless both the manager and the app instance exist.
        if (AtomManager.getInstance() != null && AtomManager.getAppInstance() != null) {
            val context: Context = AtomManager.getAppInstance().applicationContext
            var intent = Intent(
                context,
                WireGuardVPNService::class.java
            )
            // Any other status leaves the intent without an action, but the service is still
            // started.
            when (vpnStatus) {
                "CONNECTING" -> {
                    intent.action = "WIREGUARD_CONNECTING"
                }
                "CONNECTED" -> {
                    intent.action = "WIREGUARD_CONNECTED"
                    kotlin.run {
                        try {
                            saveLastDialedConfiguration(generatedConfig)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                }
                "DISCONNECTING" -> {

                    intent.action = "WIREGUARD_DISCONNECTING"
                }
                "DISCONNECTED" -> {

                    intent.action = "WIREGUARD_DISCONNECTED"
                }
            }
            kotlin.run {
                // ContextCompat picks startForegroundService or startService according to the API
                // level.
                ContextCompat.startForegroundService(
                    context,
                    intent
                )
            }
        }

    }

    companion object {

        private var WIREGUARD_TUNNEL_NAME = "Atom"
    }


}
