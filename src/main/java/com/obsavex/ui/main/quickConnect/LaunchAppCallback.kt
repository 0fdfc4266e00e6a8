/*
 * Handles a looked-up proxy channel row by launching the Android app whose package it names, or by
 * falling back to a VIEW intent on the row's channel URL. Nothing happens when
 * QuickConnectPresenter.activity is null, and lookup errors are ignored.
 */
package com.obsavex.ui.main.quickConnect

import android.content.Intent
import android.net.Uri
import com.valvanex.db.callbacks.GeneralCallback
import com.valvanex.db.dbModels.proxyChannels.ProxyChannelsTable

/** Opens the proxy channel's app, or its channel URL when the app can't be launched. */
internal class LaunchAppCallback : GeneralCallback<ProxyChannelsTable?> {
    override fun onSuccess(proxyChannelsTable: ProxyChannelsTable?) {
        if (QuickConnectPresenter.activity != null) {
            // getLaunchIntentForPackage returns null when the package has no launchable activity,
            // for example when it is not installed, which selects the URL branch. A null row or
            // package name throws here.
            val launchIntent = QuickConnectPresenter.activity!!.packageManager.getLaunchIntentForPackage(
                proxyChannelsTable?.package_name_android!!
            )
            if (launchIntent != null) {
                QuickConnectPresenter.activity!!.startActivity(launchIntent)
            } else {
                val intent = Intent("android.intent.action.VIEW", Uri.parse(proxyChannelsTable.channel_url))
                QuickConnectPresenter.activity!!.startActivity(intent)
            }
        }
    }

    override fun onError(message: String) {}
}
