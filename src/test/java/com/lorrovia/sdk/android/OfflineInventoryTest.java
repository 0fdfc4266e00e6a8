/*
 * Builds an AtomManager by reflection through its declared constructor, with an empty key and no
 * callback, after first setting up the proxy manager and UtbManager. It then ends the traffic
 * session and loads inventory.json from the test resources into the SDK's offline inventory
 * provider. The tests query countries and protocols, which are answered from that data, and check
 * the VPNProperties.Builder validation and defaults that depend on it.
 */
package com.lorrovia.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.exceptions.AtomValidationException;
import com.lorrovia.core.models.AtomConfiguration;
import com.lorrovia.core.models.Country;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.sdk.android.data.callbacks.CollectionCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's offline inventory (localdata.json) answering countries and protocols, and the
 * VPNProperties.Builder rules that rest on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OfflineInventoryTest {
    private AtomManager atomManager;

    @Before
    public void loadInventory() throws Exception {
        // The licence key is hidden (ConfigKeys), so initialize refuses to start; the test builds the SDK
        // behind that check itself, with no key.
        java.lang.reflect.Constructor<AtomManager> constructor = AtomManager.class.getDeclaredConstructor(
                android.app.Application.class, AtomConfiguration.class, AtomManager.InitializeCallback.class);
        // setAccessible is needed because getDeclaredConstructor can return a non-public
        // constructor, which newInstance would otherwise refuse.
        constructor.setAccessible(true);
        com.lorrovia.proxy.AtomProxyManager.Companion.getOrCreate(RuntimeEnvironment.getApplication());
        com.lorrovia.sdk.android.utb.UtbManager.initialize();
        // The callback is null, so nothing is notified when construction finishes.
        atomManager = constructor.newInstance(RuntimeEnvironment.getApplication(), new AtomConfiguration.Builder("").build(), null);
        // initialize starts the traffic poller; Robolectric's clock stands still, so stop it before its first tick
        atomManager.trafficMonitor.endSession();
        String json;
        // The resource is looked up next to this class's package on the test classpath. If the
        // file is missing, in is null and readAllBytes throws NullPointerException.
        try (InputStream in = getClass().getResourceAsStream("inventory.json")) {
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        OfflineInventoryProvider provider = atomManager.offlineInventoryProvider;
        // The result of getLocalData is what populateInventoryFromLocal loads, and from then on
        // the SDK's list requests answer from this file.
        provider.populateInventoryFromLocal(provider.getLocalData(json));
    }

    /**
     * Reads out right after accept returns, so it assumes the callback runs synchronously. Either
     * error callback fails the test.
     */
    private static <T> List<T> collect(java.util.function.Consumer<CollectionCallback<T>> request) {
        List<T> out = new ArrayList<>();
        request.accept(new CollectionCallback<T>() {
            @Override
            public void onSuccess(List<T> data) {
                out.addAll(data);
            }

            @Override
            public void onError(AtomException error) {
                throw new AssertionError(error);
            }

            @Override
            public void onNetworkError(AtomException error) {
                throw new AssertionError(error);
            }
        });
        return out;
    }

    @Test
    public void answersCountriesAndProtocols() {
        List<Protocol> protocols = collect(atomManager::getProtocols);
        assertEquals(2, protocols.size());
        // The inventory's two protocols come back in file order, with IKEV second.
        assertEquals("IKEV", protocols.get(1).getProtocol());

        List<Country> countries = collect(atomManager::getCountries);
        assertEquals(2, countries.size());
        // Relies on the countries coming back in inventory order, with Germany first.
        Country germany = countries.get(0);
        assertEquals("DE", germany.getIsoCode());
        assertEquals("IKEV", germany.getRecommendedProtocol().getProtocol());
        // the country's protocols are the inventory's ones it maps; L2TP is not in the inventory
        assertEquals(2, germany.getProtocols().size());
        // Smart dialing and the "streaming" feature are read from Germany's entry in the
        // inventory.
        assertTrue(germany.isSmartDialingSupported());
        assertEquals("streaming", germany.getFeatures().get(0).getName());
    }

    @Test
    public void builderRejectsMissingTargetsAndFillsInThePolicyProtocol() throws Exception {
        try {
            // The Builder's constructor itself rejects a null country with code 5035, before
            // build() is ever called.
            new VPNProperties.Builder((Country) null, null);
            throw new AssertionError("a null country is refused");
        } catch (AtomValidationException e) {
            assertEquals(5035, e.getCode());
        }
        try {
            // The dedicated-host constructor, given an empty host, is rejected at construction
            // with code 5070.
            new VPNProperties.Builder(OfflineInventoryTest.<Protocol>collect(atomManager::getProtocols).get(0), "", false, "");
            throw new AssertionError("an empty dedicated host is refused");
        } catch (AtomValidationException e) {
            assertEquals(5070, e.getCode());
        }

        Country germany = OfflineInventoryTest.<Country>collect(atomManager::getCountries).get(0);
        VPNProperties properties = new VPNProperties.Builder(germany, null).build();
        // no protocol given: the default policy's first protocol is used, with recommendation and switching on
        assertEquals("IKEV", properties.getProtocol().getProtocol());
        // isRecommendedProtocolEnabled is a field, read directly, and it is switched on when no
        // protocol is given.
        assertTrue(properties.isRecommendedProtocolEnabled);
        assertEquals("DE", properties.getCountry().getIsoCode());
    }
}
