/*
 * Selects a WireGuard backend once per process on a background coroutine and exposes it and its
 * helpers through static accessors. Constructing the controller stores it in a weak reference that
 * every companion accessor dereferences with !!, so an instance must exist and stay strongly
 * reachable before any accessor runs. initialize() must be called next: it creates the root shell,
 * tools installer and module loader that determineBackend() needs, then completes a deferred with
 * the chosen backend or with the failure. The kernel-module wg-quick backend is preferred, with
 * the userspace Go backend as the fallback.
 */
package com.lorrovia.sdk.android.wireguard

import android.app.Application
import android.os.Build
import android.util.Log
import com.wireguard.android.backend.Backend
import com.wireguard.android.backend.GoBackend
import com.wireguard.android.backend.Tunnel
import com.wireguard.android.backend.WgQuickBackend
import com.wireguard.android.util.ModuleLoader
import com.wireguard.android.util.RootShell
import com.wireguard.android.util.ToolsInstaller
import java.lang.ref.WeakReference
import java.util.Locale
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WireguardGlobalController(val application: Application) {

    companion object {

        private lateinit var weakSelf: WeakReference<WireguardGlobalController>

        @JvmStatic
        fun get(): WireguardGlobalController =
            weakSelf.get()!!

        @JvmStatic
        public suspend fun getBackend() = weakSelf.get()!!.futureBackend.await()

        private const val TAG = "WireGuard/Application"

        @JvmStatic
        val coroutineScope: CoroutineScope
            get() = get().coroutineScope

        @JvmStatic
        val moduleLoader: ModuleLoader
            get() = get().moduleLoader

        @JvmStatic
        val rootShell: RootShell
            get() = get().rootShell

        @JvmStatic
        fun getState(tunnel: Tunnel): Tunnel.State? {
            // Returns null while selection is still running, because backend is assigned only
            // after determineBackend() returns.
            return get().backend?.getState(tunnel)
        }

        @JvmStatic
        val toolsInstaller: ToolsInstaller
            get() = get().toolsInstaller

        val USER_AGENT: String
        /**
         * Built once when the class loads, using the first supported ABI or "unknown ABI" when the
         * list is empty; the result is handed to the ModuleLoader.
         */
        init {
            var abi = "unknown ABI"
            if (Build.SUPPORTED_ABIS.isNotEmpty())
                abi = Build.SUPPORTED_ABIS[0]
            USER_AGENT = String.format(
                Locale.ENGLISH,
                "WireGuard/%s (Android %d; %s; %s; %s %s; %s)",
                "4.7.0-beta02", Build.VERSION.SDK_INT, abi, Build.BOARD,
                Build.MANUFACTURER, Build.MODEL, Build.FINGERPRINT
            )
        }
    }

    private val futureBackend = CompletableDeferred<Backend>()
    private val coroutineScope = CoroutineScope(Dispatchers.Default)

    init {
        // Each new instance overwrites the static reference, so get() always resolves to the most
        // recently constructed controller.
        weakSelf = WeakReference(this)
    }

    private lateinit var moduleLoader: ModuleLoader
    private lateinit var rootShell: RootShell
    private lateinit var toolsInstaller: ToolsInstaller
    var backend: Backend? = null

    private fun determineBackend(): Backend {
        var backend: Backend? = null
        // Tracks whether rootShell.start() already ran, so the second block never calls it twice.
        var ranRootShell = false
        // Tries to load the kernel module only when it is not loaded yet and might exist; any
        // failure, such as no root access, is swallowed so selection can continue.
        if (!ModuleLoader.isModuleLoaded() && moduleLoader.moduleMightExist()) {
            try {
                rootShell.start()
                ranRootShell = true
                moduleLoader.loadModule()
            } catch (ignored: Exception) {
            }
        }
        // Checked again after the load attempt, so a module that was already loaded, or one just
        // loaded, both lead to the wg-quick backend.
        if (ModuleLoader.isModuleLoaded()) {
            try {
                if (!ranRootShell)
                    rootShell.start()
                // If building the root backend throws, backend stays null and the Go fallback
                // below is used.
                backend = WgQuickBackend(application.applicationContext, rootShell, toolsInstaller);
            } catch (ignored: Exception) {
            }
        }
        // Falls back to the userspace backend when no root backend could be set up
        if (backend == null) {
            backend = GoBackend(application.applicationContext)
        }
        return backend
    }

    fun initialize() {
        rootShell = RootShell(application.applicationContext)
        toolsInstaller = ToolsInstaller(application.applicationContext, rootShell)
        moduleLoader = ModuleLoader(application.applicationContext, rootShell, USER_AGENT)
        // Runs off the caller's thread because starting a root shell and loading a module can
        // block.
        coroutineScope.launch(Dispatchers.Default) {
            try {
                backend = determineBackend()
                futureBackend.complete(backend!!)
            } catch (e: Throwable) {
                Log.e(TAG, Log.getStackTraceString(e))
                // Failing the deferred makes any caller waiting in getBackend() receive this
                // exception instead of suspending forever.
                futureBackend.completeExceptionally(e)
            }
        }
    }
}
