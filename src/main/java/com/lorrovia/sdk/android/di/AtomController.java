/*
 * Builds the dependency graph by calling module factory methods directly, in dependency order: the
 * application context, then the OkHttp client, Retrofit, AtomApi, the data source and the
 * repository, then the traffic monitor and the WireGuard configuration. getComponent builds that
 * graph once per process and keeps it in a static field, and injectAtom hands its three objects to
 * AtomManager through the members injector. The constructor separately creates and binds the
 * StatusListener and publishes it in the static mStatus.
 */
package com.lorrovia.sdk.android.di;

import android.app.Application;
import android.content.Context;

import com.lorrovia.sdk.android.AtomManager;
import com.lorrovia.sdk.android.AtomManager_MembersInjector;
import com.lorrovia.sdk.android.common.TrafficMonitor;
import com.lorrovia.sdk.android.data.AtomApi;
import com.lorrovia.sdk.android.data.remote.AtomApiDataSource;
import com.lorrovia.sdk.android.data.remote.AtomRepository;
import com.lorrovia.sdk.android.di.modules.AtomApiModule;
import com.lorrovia.sdk.android.di.modules.AtomApplicationModule;
import com.lorrovia.sdk.android.di.modules.AtomNetworkModule;
import com.lorrovia.sdk.android.di.modules.TrafficMonitorModule;
import com.lorrovia.sdk.android.wireguard.WireGuardVPNConfiguration;

import de.blinkt.openvpn.core.StatusListener;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The SDK's object graph, wired by hand from its modules: the OpenVPN status bridge (mStatus) and
 * the component that injects AtomManager's repository, traffic monitor and WireGuard configuration.
 */
public class AtomController {
    /**
     * Public and static, and replaced by every AtomController constructed, so readers always see
     * the most recently created listener.
     */
    public static StatusListener mStatus;
    private static Component sComponent;

    public AtomController(Application application) {
        mStatus = new StatusListener();
        mStatus.bindStatusService(application);
    }

    /**
     * Synchronized so that concurrent first calls build only one Component; later calls ignore the
     * application argument and return the cached one.
     */
    public static synchronized Component getComponent(Application application) {
        if (sComponent == null) sComponent = new Component(application);
        return sComponent;
    }

    public static final class Component {
        private final TrafficMonitor trafficMonitor;
        private final WireGuardVPNConfiguration wireGuardVPNConfiguration;
        private final AtomRepository atomRepository;

        Component(Application application) {
            AtomApplicationModule applicationModule = new AtomApplicationModule(application);
            Context context = applicationModule.context();
            AtomNetworkModule network = new AtomNetworkModule();
            // Built before Retrofit, which is created over this client with its logging
            // interceptor, cache and the module's interceptor.
            OkHttpClient client = network.okHttpClient(context,
                    network.httpLoggingInterceptor(network.logger()),
                    network.cache(network.cacheFile(context)),
                    network.interceptor());
            // Retrofit converts bodies with Moshi here, while AtomRepository parses them again
            // with Gson; Header carries field names for both.
            Retrofit retrofit = network.retrofit(client, network.moshiConverterFactory(), network.rxJavaCallAdapterFactory());
            AtomApiModule apiModule = new AtomApiModule();
            AtomApi atomApi = apiModule.atomApi(retrofit);
            // The data source is built over the AtomApi created just above and is the only object
            // AtomRepository talks to.
            AtomApiDataSource dataSource = apiModule.atomApiDataSource(context, atomApi);
            atomRepository = new AtomRepository(dataSource);
            trafficMonitor = new TrafficMonitorModule().trafficMonitor(context);
            wireGuardVPNConfiguration = new WireGuardVPNConfiguration();
        }

        public void injectAtom(AtomManager atomManager) {
            // Each provider lambda returns the same instance every time, so every AtomManager
            // injected from this Component shares the same repository, traffic monitor and
            // WireGuard configuration.
            AtomManager_MembersInjector.create(() -> trafficMonitor, () -> wireGuardVPNConfiguration, () -> atomRepository)
                    .injectMembers(atomManager);
        }
    }
}
