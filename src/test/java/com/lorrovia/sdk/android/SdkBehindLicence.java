package com.lorrovia.sdk.android;

import com.lorrovia.core.models.AtomConfiguration;

import org.robolectric.RuntimeEnvironment;

/**
 * The SDK as a started app holds it. The licence key is hidden (ConfigKeys), so initialize refuses
 * to start; this builds the SDK behind that check, with no key, and loads an offline inventory.
 */
public final class SdkBehindLicence {
    public static AtomManager withInventory(String inventoryJson) throws Exception {
        java.lang.reflect.Constructor<AtomManager> constructor = AtomManager.class.getDeclaredConstructor(
                android.app.Application.class, AtomConfiguration.class, AtomManager.InitializeCallback.class);
        constructor.setAccessible(true);
        // The OpenVPN status service is the tunnel's device side; the host has none to bind.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("de.blinkt.openvpn.START_SERVICE");
        com.lorrovia.proxy.AtomProxyManager.Companion.getOrCreate(RuntimeEnvironment.getApplication());
        com.lorrovia.sdk.android.utb.UtbManager.initialize();
        AtomManager atomManager = constructor.newInstance(RuntimeEnvironment.getApplication(), new AtomConfiguration.Builder("").build(), null);
        // initialize starts the traffic poller; Robolectric's clock stands still, so stop it before its first tick
        atomManager.trafficMonitor.endSession();
        OfflineInventoryProvider provider = atomManager.offlineInventoryProvider;
        provider.populateInventoryFromLocal(provider.getLocalData(inventoryJson));
        return atomManager;
    }
}
