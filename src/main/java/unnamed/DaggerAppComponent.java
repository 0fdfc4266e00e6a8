/*
 * Builds and holds the application's object graph with Dagger. A builder collects the Application
 * and Context, and the component constructor creates the six module objects and wires every
 * provider in dependency order. The inject methods then fill the fields of the app object, the
 * screens, fragments, a view model and a messaging service. Providers wrapped in DoubleCheck cache
 * their first result, so all injected objects share one HTTP client, image loader, request manager
 * and remote manager per component, while a few helpers are built fresh for each injection.
 * TimerReceiver, PromotionalActivity and LocationActivity are reached instead through a
 * class-keyed dispatching injector, which is handed to AppController during its own injection;
 * their subcomponents hold no bindings of their own and read the parent's providers.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.valvanex.di.FirebaseModule_ProvidesFirebaseRemoteManagerFactory;
import com.valvanex.firebase.IFirebaseRemoteManager;
import com.google.common.collect.ImmutableMap;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.gson.Gson;
import com.obsavex.AppController;
import com.obsavex.core.common.TimerReceiver;
import com.obsavex.core.common.network.BaseRemoteDataSource;
import com.obsavex.data.source.BaseObsavexApiUrls;
import com.obsavex.data.source.remote.StartupRemoteDataSource;
import com.obsavex.data.source.repository.StartUpRepository;
import com.obsavex.core.notification_manager.NotificationPermissionManager;
import com.obsavex.data.source.ObsavexApi;
import com.obsavex.ui.authentication.ivacyonboarding.OnBoardingScreen;
import com.obsavex.ui.authentication.login.LoginActivity;
import com.obsavex.ui.authentication.resetPassword.ResetPasswordActivity;
import com.obsavex.ui.authentication.signUp.SignUpActivity;
import com.obsavex.ui.purpose_details.PurposeDetailsActivity;
import com.obsavex.ui.base.BaseActionBarActivity;
import com.obsavex.ui.force_update.ForceUpdateActivity;
import com.obsavex.ui.fttp_pricing.FttpPricingActivity;
import com.obsavex.ui.main.MainActivity;
import com.obsavex.ui.main.RewardAdActivity;
import com.obsavex.ui.main.quickConnect.QuickConnectFragment;
import com.obsavex.ui.splash.SplashActivity;
// VPN feature screens
import com.obsavex.ui.multi_port.MultiPortActivity;
import com.obsavex.ui.protocols.ProtocolsActivity;
import com.obsavex.ui.scanner.QRCodeScannerActivity;
import com.obsavex.ui.split_tunneling.SplitTunnelingActivity;
// account, settings, support and content screens
import com.obsavex.ui.settings.SettingsActivity;
import com.obsavex.ui.help.HelpActivity;
import com.obsavex.data.push_notification.MessagingService;
import com.obsavex.ui.profile.ProfileActivity;
import com.obsavex.ui.authentication.AuthenticationActivity;
import com.obsavex.ui.whats_new.WhatsNewActivity;
import com.obsavex.ui.about_obsavex.AboutObsavexActivity;
import com.obsavex.ui.support_ticket.SupportTicketActivity;
import com.obsavex.ui.feedback.FeedbackActivity;
import com.obsavex.ui.blog.BlogActivity;
import com.obsavex.ui.gdpr_terms.GDPRTermsActivity;
import com.obsavex.ui.language.LanguageActivity;
// promotional plans and locations
import com.obsavex.ui.promotional.PromotionalActivity;
import com.obsavex.ui.main.locations.LocationActivity;
import com.valvanex.db.dbModels.cities.CitiesRepository;
import com.valvanex.db.dbModels.countries.CountriesRepository;
import com.valvanex.db.dataLayer.LocalDataSource;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.io.File;
import java.util.Map;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

@DaggerGenerated
public final class DaggerAppComponent {
  /**
   * Each call returns a new builder, and each built component has its own cached instances, so two
   * components built this way share no HTTP client, Picasso or request manager.
   */
  public static ActivityTracker.Builder builder() {
    return new AppComponentBuilder();
  }

  /**
   * Holds every provider of the graph. All of them are assigned in initialize, which the
   * constructor runs before the object is returned, so no inject method can see an unset provider
   * field.
   */
  private static final class AppComponentImpl implements ActivityTracker {
    /**
     * Self reference passed to the subcomponent builders; through it they reach the parent's
     * cached providers, such as syncManagerProvider and providesFirebaseRemoteManagerProvider.
     */
    private final AppComponentImpl appComponentImpl = this;

    /**
     * Read directly by the methods that build a new object on every call instead of going through
     * a cached provider.
     */
    private final Context context;

    /**
     * Built from the logging interceptor, the HTTP cache and sessionStoreProvider; the second
     * client in remoteOkHttpClientProvider is built from the first two only.
     */
    private Provider<OkHttpClient> okHttpClientProvider;

    private Provider<Cache> httpCacheProvider;

    private Provider<DefaultNetworkUrl> preferencesHelperProvider;

    private Provider<DomainPlatformSelectionInterceptor> sessionStoreProvider;

    private Provider<SharedPreferences> sharedPreferencesProvider;

    private Provider<Application> applicationProvider;

    private Provider<HttpLoggingInterceptor.Logger> httpLoggerProvider;

    private Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

    private Provider<File> cacheDirectoryProvider;

    private Provider<OkHttp3Downloader> picassoDownloaderProvider;

    private Provider<Picasso> picassoProvider;

    private Provider<GsonConverterFactory> gsonConverterFactoryProvider;

    /**
     * Built from the logging interceptor and the Gson converter factory, and read only by
     * startupRemoteDataSourceProvider.
     */
    private Provider<BaseObsavexApiUrls> obsavexApiUrlsProvider;

    private Provider<Context> contextProvider;

    private Provider<StringResourceManager> firebaseInstanceProvider;

    private Provider<ErrorFactoryProvider> firebaseRemoteConfigProvider;

    private Provider<BaseRemoteDataSource> baseRemoteDataSourceProvider;

    private Provider<StartupRemoteDataSource> startupRemoteDataSourceProvider;

    /**
     * Unscoped, so every get() creates a new DomainConfiguration from the context; its only reader
     * in initialize is the scoped startup repository.
     */
    private Provider<DomainConfiguration> startUpLocalDataSourceProvider;

    private Provider<StartUpRepository> startUpRepositoryProvider;

    private Provider<AdjustInitializer> appSettingsStoreProvider;

    private Provider<Gson> gsonProvider;

    private Provider<IFirebaseRemoteManager> providesFirebaseRemoteManagerProvider;

    private Provider<TimerReceiverInjector.Builder> timerReceiverSubcomponentBuilderProvider;

    /**
     * Cached after the first get(), so both Retrofit objects keep the value computed then from the
     * module and the shared preferences, even if the stored preference later changes.
     */
    private Provider<String> serverUrlProvider;

    private Provider<MoshiConverterFactory> moshiConverterFactoryProvider;

    private Provider<RxJavaCallAdapterFactory> rxJavaCallAdapterFactoryProvider;

    private Provider<Retrofit> retrofitProvider;

    private Provider<ObsavexApi> obsavexApiProvider;

    private Provider<OkHttpClient> remoteOkHttpClientProvider;

    private Provider<Retrofit> remoteRetrofitProvider;

    private Provider<ObsavexApi> remoteObsavexApiProvider;

    /**
     * Built from the context and both API instances, the one on the session-aware client and the
     * one on the second client.
     */
    private Provider<ObsavexApiClient> obsavexRepositoryProvider;

    private Provider<LocalDataSource> localDataSourceProvider;

    /**
     * Scoped request manager built from the repository, the local data source and the context; the
     * screens, the messaging service and the refer-a-friend view model all receive this one
     * instance.
     */
    private Provider<ApiRequestManager> sessionManagerProvider;

    private Provider<NotificationPermissionManager> notificationPermissionManagerProvider;

    // the view-model factory and the promotional screen's subcomponent
    private Provider<CountriesRepository> countriesRepositoryProvider;

    private Provider<CitiesRepository> citiesRepositoryProvider;

    /**
     * Unscoped, but its only reader is the scoped syncManagerProvider, so in practice it is built
     * once; screens get their helpers from createPreferenceHelper instead.
     */
    private Provider<AdjustHelper> appPrefsHelperProvider;

    /**
     * Scoped view-model factory shared by the promotional and location subcomponents, built from
     * the country and city repositories, the request manager, the helper and the remote manager.
     */
    private Provider<SyncManager> syncManagerProvider;

    private Provider<PromotionalActivityInjector.Builder> promotionalActivitySubcomponentBuilderProvider;

    private Provider<LocationActivityInjector.Builder> locationActivitySubcomponentBuilderProvider;

    /**
     * Stores the context and delegates all wiring; the Context ends up both in this field and in
     * contextProvider, and the Application only in applicationProvider.
     */
    private AppComponentImpl(NetworkModule networkModuleParam, PicassoModule picassoModuleParam,
        RemoteDataModule remoteDataModuleParam, ServiceModule serviceModuleParam,
        AppSettingsModule appSettingsModuleParam, PreferenceModule preferenceModuleParam,
        Application applicationParam, Context contextParam) {
      this.context = contextParam;

      initialize(networkModuleParam, picassoModuleParam, remoteDataModuleParam, serviceModuleParam, appSettingsModuleParam, preferenceModuleParam, applicationParam, contextParam);

    }

    /**
     * Builds a new dispatching injector on each call. The class-keyed map holds the classes in the
     * build that are injected through it, and the empty second map means there are no string-keyed
     * bindings.
     */
    private DispatchingAndroidInjector<Object> createActivityInjector() {
      return DispatchingAndroidInjector_Factory.newInstance(createActivityProviderMap(), ImmutableMap.of());
    }

    /**
     * A new instance per call.
     */
    private DomainConfiguration createStartUpLocalDataSource() {
      return new DomainConfiguration(context);
    }

    /**
     * Assigns providers strictly in dependency order. Each factory create() call receives the
     * provider fields as they are at that moment, so moving a line above one of its inputs would
     * leave that factory holding null. For example, okHttpClientProvider needs
     * loggingInterceptorProvider, httpCacheProvider and sessionStoreProvider, and all three are
     * assigned earlier.
     */
    private void initialize(final NetworkModule networkModuleParam,
        final PicassoModule picassoModuleParam,
        final RemoteDataModule remoteDataModuleParam, final ServiceModule serviceModuleParam,
        final AppSettingsModule appSettingsModuleParam,
        final PreferenceModule preferenceModuleParam, final Application applicationParam,
        final Context contextParam) {
      // Subcomponent factories backing the Android injector map.
      this.timerReceiverSubcomponentBuilderProvider = new Provider<TimerReceiverInjector.Builder>() {
          @Override
          public TimerReceiverInjector.Builder get() {
            // These anonymous providers capture only appComponentImpl, so unlike the factories
            // below they do not depend on the position of their assignment; each get() returns a
            // new builder.
            return new TimerReceiverSubcomponentBuilder(appComponentImpl);
          }
        };
      // Wraps the Application, already null-checked by the builder, so factories can take it as a
      // Provider.
      this.applicationProvider = InstanceFactory.create(applicationParam);
      // Cached shared preferences, the start of two chains: preferencesHelperProvider to
      // sessionStoreProvider to the main client, and serverUrlProvider to both Retrofit objects.
      this.sharedPreferencesProvider = DoubleCheck.provider(SharedPreferencesFactory.create(appSettingsModuleParam, applicationProvider));
      // Unscoped, so each get() yields a new DefaultNetworkUrl. Its only consumer here is the
      // scoped DomainPlatformSelectionInterceptor, so in practice it is built once per component.
      this.preferencesHelperProvider = DomainPlatformSelectionInterceptorFactory.create(sharedPreferencesProvider);
      // Scoped, so the single session store built here is the one okHttpClientProvider receives.
      this.sessionStoreProvider = DoubleCheck.provider(SessionStoreFactory.create(networkModuleParam, preferencesHelperProvider));
      this.httpLoggerProvider = DoubleCheck.provider(HttpLoggerFactory.create(networkModuleParam));
      // One logging interceptor, shared by both HTTP clients and by obsavexApiUrlsProvider.
      this.loggingInterceptorProvider = DoubleCheck.provider(LoggingInterceptorFactory.create(networkModuleParam, httpLoggerProvider));
      this.gsonConverterFactoryProvider = DoubleCheck.provider(GsonConverterFactoryFactory.create(networkModuleParam));
      this.obsavexApiUrlsProvider = DoubleCheck.provider(BaseObsavexApiUrlsFactory.create(networkModuleParam, loggingInterceptorProvider, gsonConverterFactoryProvider));
      this.contextProvider = InstanceFactory.create(contextParam);
      // Chain from the context provider through firebaseInstanceProvider and
      // firebaseRemoteConfigProvider to the unscoped baseRemoteDataSourceProvider, whose only
      // reader is the startup remote data source.
      this.firebaseInstanceProvider = DoubleCheck.provider(FirebaseInstanceFactory.create(contextProvider));
      this.firebaseRemoteConfigProvider = DoubleCheck.provider(RemoteConfigSourceFactory.create(firebaseInstanceProvider));
      this.baseRemoteDataSourceProvider = BaseRemoteDataSourceFactory.create(firebaseRemoteConfigProvider);
      // The cast gives the unscoped provider the concrete factory type that this create signature
      // takes; it holds because baseRemoteDataSourceProvider was assigned from
      // BaseRemoteDataSourceFactory.create just above.
      this.startupRemoteDataSourceProvider = DoubleCheck.provider(StartupRemoteDataSourceFactory.create(remoteDataModuleParam, obsavexApiUrlsProvider, (BaseRemoteDataSourceFactory) baseRemoteDataSourceProvider));
      this.startUpLocalDataSourceProvider = StartUpLocalDataSourceFactory.create(contextProvider);
      // The scoped repository combines the scoped remote source, the unscoped local source and the
      // context; AppController receives this cached repository.
      this.startUpRepositoryProvider = DoubleCheck.provider(StartUpRepositoryFactory.create(serviceModuleParam, startupRemoteDataSourceProvider, (StartUpLocalDataSourceFactory) startUpLocalDataSourceProvider, contextProvider));
      this.appSettingsStoreProvider = DoubleCheck.provider(AppSettingsStoreFactory.create(contextProvider));
      this.gsonProvider = DoubleCheck.provider(GsonFactory.create(networkModuleParam));
      // One remote manager for the whole graph, built from the cached Gson; AppController,
      // TimerReceiver and several screens all receive this same object.
      this.providesFirebaseRemoteManagerProvider = DoubleCheck.provider(FirebaseModule_ProvidesFirebaseRemoteManagerFactory.create(gsonProvider));
      this.cacheDirectoryProvider = DoubleCheck.provider(CacheDirectoryFactory.create(networkModuleParam, contextProvider));
      // The cache uses the cached directory and is passed to both clients, so both share one
      // okhttp3 cache.
      this.httpCacheProvider = DoubleCheck.provider(HttpCacheFactory.create(networkModuleParam, cacheDirectoryProvider));
      this.okHttpClientProvider = DoubleCheck.provider(OkHttpClientFactory.create(networkModuleParam, loggingInterceptorProvider, httpCacheProvider, sessionStoreProvider));
      // The image downloader is built on okHttpClientProvider, the client that also receives the
      // session store, not on the second client.
      this.picassoDownloaderProvider = DoubleCheck.provider(PicassoDownloaderFactory.create(picassoModuleParam, okHttpClientProvider));
      this.picassoProvider = DoubleCheck.provider(PicassoFactory.create(picassoModuleParam, contextProvider, picassoDownloaderProvider));
      this.serverUrlProvider = DoubleCheck.provider(ServerUrlFactory.create(networkModuleParam, sharedPreferencesProvider));
      this.moshiConverterFactoryProvider = DoubleCheck.provider(MoshiConverterFactoryFactory.create(networkModuleParam));
      this.rxJavaCallAdapterFactoryProvider = DoubleCheck.provider(RxJavaCallAdapterFactoryFactory.create(networkModuleParam));
      // Both Retrofit objects share the server URL, the Moshi converter and the RxJava adapter;
      // they differ only in the client, this one using okHttpClientProvider.
      this.retrofitProvider = DoubleCheck.provider(RetrofitFactory.create(networkModuleParam, okHttpClientProvider, serverUrlProvider, moshiConverterFactoryProvider, rxJavaCallAdapterFactoryProvider));
      this.obsavexApiProvider = DoubleCheck.provider(ObsavexApiFactory.create(networkModuleParam, retrofitProvider));
      // Second client from the same logging interceptor and cache, but without
      // sessionStoreProvider.
      this.remoteOkHttpClientProvider = DoubleCheck.provider(RemoteOkHttpClientFactory.create(networkModuleParam, loggingInterceptorProvider, httpCacheProvider));
      this.remoteRetrofitProvider = DoubleCheck.provider(RemoteRetrofitFactory.create(networkModuleParam, remoteOkHttpClientProvider, serverUrlProvider, moshiConverterFactoryProvider, rxJavaCallAdapterFactoryProvider));
      this.remoteObsavexApiProvider = DoubleCheck.provider(RemoteObsavexApiFactory.create(networkModuleParam, remoteRetrofitProvider));
      // The repository receives both API instances: the one on the session-aware client and the
      // one on the second client.
      this.obsavexRepositoryProvider = DoubleCheck.provider(ObsavexRepositoryFactory.create(remoteDataModuleParam, contextProvider, obsavexApiProvider, remoteObsavexApiProvider));
      this.localDataSourceProvider = DoubleCheck.provider(LocalDataSourceFactory.create(remoteDataModuleParam, contextProvider));
      this.sessionManagerProvider = DoubleCheck.provider(ApiRequestManagerFactory.create(serviceModuleParam, obsavexRepositoryProvider, localDataSourceProvider, contextProvider));
      // Read only by the MainActivity injection.
      this.notificationPermissionManagerProvider = DoubleCheck.provider(NotificationPermissionManagerFactory.create(preferenceModuleParam, contextProvider));
      // the promotional screen's subcomponent and the view-model factory
      this.promotionalActivitySubcomponentBuilderProvider = new Provider<PromotionalActivityInjector.Builder>() {
          @Override
          public PromotionalActivityInjector.Builder get() {
            // Each get() returns a new builder bound to this component, as for TimerReceiver
            // above.
            return new PromotionalActivitySubcomponentBuilder(appComponentImpl);
          }
        };
      this.locationActivitySubcomponentBuilderProvider = new Provider<LocationActivityInjector.Builder>() {
          @Override
          public LocationActivityInjector.Builder get() {
            return new LocationActivitySubcomponentBuilder(appComponentImpl);
          }
        };
      // Country and city repositories are built from the module alone and read only by
      // syncManagerProvider.
      this.countriesRepositoryProvider = DoubleCheck.provider(CountriesRepositoryFactory.create(remoteDataModuleParam));
      this.citiesRepositoryProvider = DoubleCheck.provider(CitiesRepositoryFactory.create(remoteDataModuleParam));
      this.appPrefsHelperProvider = AdjustHelperFactory.create(contextProvider);
      // Last in the order because it needs six providers set above; the cast has the same role as
      // the one on the startup remote data source.
      this.syncManagerProvider = DoubleCheck.provider(SyncManagerFactory.create(contextProvider, countriesRepositoryProvider, citiesRepositoryProvider, sessionManagerProvider, (AdjustHelperFactory) appPrefsHelperProvider, providesFirebaseRemoteManagerProvider));
    }

    /**
     * A new AdjustHelper per call: each screen that takes one gets its own.
     */
    private AdjustHelper createPreferenceHelper() {
      return new AdjustHelper(context);
    }

    @Override
    public void inject(AppController appController) {
      // The only path by which the dispatching injector leaves this component, so the three
      // map-keyed types can be injected only after AppController has gone through here.
      injectAppController2(appController);
    }

    @Override
    public void injectBaseActionBarActivity(BaseActionBarActivity baseActionBarActivity) {
      injectBaseActionBarActivity2(baseActionBarActivity);
    }

    @Override
    public void injectFttpPricingActivity(FttpPricingActivity fttpPricingActivity) {
      injectFttpPricingActivity2(fttpPricingActivity);
    }

    @Override
    public void injectQuickConnectFragment(QuickConnectFragment quickConnectFragment) {
      injectQuickConnectFragment2(quickConnectFragment);
    }

    @Override
    public void injectRewardAdActivity(RewardAdActivity rewardAdActivity) {
      injectRewardAdActivity2(rewardAdActivity);
    }

    @Override
    public void injectForceUpdateActivity(ForceUpdateActivity forceUpdateActivity) {
      injectForceUpdateActivity2(forceUpdateActivity);
    }

    @Override
    public void injectOnBoardingScreen(OnBoardingScreen onBoardingScreen) {
      injectOnBoardingScreen2(onBoardingScreen);
    }

    @Override
    public void injectSplashActivity(SplashActivity splashActivity) {
      injectSplashActivity2(splashActivity);
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    @Override
    public void injectLoginActivity(LoginActivity loginActivity) {
      injectLoginActivity2(loginActivity);
    }

    @Override
    public void injectResetPasswordActivity(ResetPasswordActivity resetPasswordActivity) {
      injectResetPasswordActivity2(resetPasswordActivity);
    }

    @Override
    public void injectSignUpActivity(SignUpActivity signUpActivity) {
      injectSignUpActivity2(signUpActivity);
    }

    @Override
    public void injectPurposeDetailsActivity(PurposeDetailsActivity purposeDetailsActivity) {
      injectPurposeDetailsActivity2(purposeDetailsActivity);
    }

    /**
     * Assigns the two fields directly rather than through a members injector, so they must stay
     * accessible from this class.
     */
    @Override
    public void inject(com.obsavex.ui.main.purposes.PurposesFragment purposesFragment) {
      purposesFragment.picasso = picassoProvider.get();
      purposesFragment.dataManager = sessionManagerProvider.get();
    }

    /**
     * Receives only the request manager, with no Picasso, not even through the base injector.
     */
    @Override
    public void inject(com.obsavex.ui.popularChannels.PopularChannelsActivity popularChannelsActivity) {
      popularChannelsActivity.dataManager = sessionManagerProvider.get();
    }

    @CanIgnoreReturnValue
    private AppController injectAppController2(AppController instance) {
      // Every AppController injection builds a new dispatching injector and map from the three
      // subcomponent provider fields set in initialize.
      AppController_MembersInjector.injectAndroidInjector(instance, createActivityInjector());
      // Built directly here instead of through startUpLocalDataSourceProvider, so it is not the
      // instance the repository injected next holds.
      AppController_MembersInjector.injectStartUpLocalDataSource(instance, createStartUpLocalDataSource());
      AppController_MembersInjector.injectStartUpRepository(instance, startUpRepositoryProvider.get());
      AppController_MembersInjector.injectAppSettingsStore(instance, appSettingsStoreProvider.get());
      AppController_MembersInjector.injectFirebaseRemoteManager(instance, providesFirebaseRemoteManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private BaseActionBarActivity injectBaseActionBarActivity2(
        BaseActionBarActivity instance) {
      // BaseActionBarActivity gets only the base-class Picasso field.
      BaseActivity_MembersInjector.injectPicasso(instance, picassoProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private FttpPricingActivity injectFttpPricingActivity2(FttpPricingActivity instance) {
      // The base injector runs first, then the subclass's own fields. Both Picasso calls return
      // the same cached object, so the two fields hold one instance, while the helper is new for
      // this screen.
      BaseActivity_MembersInjector.injectPicasso(instance, picassoProvider.get());
      FttpPricingActivity_MembersInjector.injectPicasso(instance, picassoProvider.get());
      FttpPricingActivity_MembersInjector.injectObsavexRepository(instance, sessionManagerProvider.get());
      FttpPricingActivity_MembersInjector.injectAdjustHelper(instance, createPreferenceHelper());
      return instance;
    }

    @CanIgnoreReturnValue
    private QuickConnectFragment injectQuickConnectFragment2(QuickConnectFragment instance) {
      // A fragment gets no base-class Picasso call; its own Picasso field receives the shared
      // instance.
      QuickConnectFragment_MembersInjector.injectObsavexRepository(instance, sessionManagerProvider.get());
      QuickConnectFragment_MembersInjector.injectPicasso(instance, picassoProvider.get());
      QuickConnectFragment_MembersInjector.injectAdjustHelper(instance, createPreferenceHelper());
      QuickConnectFragment_MembersInjector.injectFirebaseRemoteManager(instance, providesFirebaseRemoteManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private RewardAdActivity injectRewardAdActivity2(RewardAdActivity instance) {
      // RewardAdActivity and OnBoardingScreen receive only the shared remote manager and no
      // Picasso.
      RewardAdActivity_MembersInjector.injectFirebaseRemoteManager(instance, providesFirebaseRemoteManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private ForceUpdateActivity injectForceUpdateActivity2(ForceUpdateActivity instance) {
      BaseActivity_MembersInjector.injectPicasso(instance, picassoProvider.get());
      ForceUpdateActivity_MembersInjector.injectObsavexRepository(instance, sessionManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private OnBoardingScreen injectOnBoardingScreen2(OnBoardingScreen instance) {
      OnBoardingScreen_MembersInjector.injectFirebaseRemoteManager(instance, providesFirebaseRemoteManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private SplashActivity injectSplashActivity2(SplashActivity instance) {
      BaseActivity_MembersInjector.injectPicasso(instance, picassoProvider.get());
      SplashActivity_MembersInjector.injectObsavexRepository(instance, sessionManagerProvider.get());
      // Gets its own helper from createPreferenceHelper, a different object from the helpers of
      // MainActivity, FttpPricingActivity and QuickConnectFragment.
      SplashActivity_MembersInjector.injectAdjustHelper(instance, createPreferenceHelper());
      SplashActivity_MembersInjector.injectFirebaseRemoteManager(instance, providesFirebaseRemoteManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private MainActivity injectMainActivity2(MainActivity instance) {
      BaseActivity_MembersInjector.injectPicasso(instance, picassoProvider.get());
      MainActivity_MembersInjector.injectObsavexRepository(instance, sessionManagerProvider.get());
      MainActivity_MembersInjector.injectPicasso(instance, picassoProvider.get());
      // The only screen that receives the notification permission manager.
      MainActivity_MembersInjector.injectNotificationPermissionManager(instance, notificationPermissionManagerProvider.get());
      MainActivity_MembersInjector.injectAdjustHelper(instance, createPreferenceHelper());
      MainActivity_MembersInjector.injectFirebaseRemoteManager(instance, providesFirebaseRemoteManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private LoginActivity injectLoginActivity2(LoginActivity instance) {
      BaseActivity_MembersInjector.injectPicasso(instance, picassoProvider.get());
      LoginActivity_MembersInjector.injectDataManager(instance, sessionManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private ResetPasswordActivity injectResetPasswordActivity2(ResetPasswordActivity instance) {
      BaseActivity_MembersInjector.injectPicasso(instance, picassoProvider.get());
      // The member named as a presenter factory still receives the scoped request manager, the
      // same object as the data manager of LoginActivity.
      ResetPasswordActivity_MembersInjector.injectPresenterFactory(instance, sessionManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private SignUpActivity injectSignUpActivity2(SignUpActivity instance) {
      BaseActivity_MembersInjector.injectPicasso(instance, picassoProvider.get());
      SignUpActivity_MembersInjector.injectPresenterFactory(instance, sessionManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private PurposeDetailsActivity injectPurposeDetailsActivity2(PurposeDetailsActivity instance) {
      BaseActivity_MembersInjector.injectPicasso(instance, picassoProvider.get());
      PurposeDetailsActivityMembersInjector.injectObsavexRepository(instance, sessionManagerProvider.get());
      PurposeDetailsActivityMembersInjector.injectPicasso(instance, picassoProvider.get());
      PurposeDetailsActivityMembersInjector.injectFirebaseRemoteManager(instance, providesFirebaseRemoteManagerProvider.get());
      return instance;
    }

    // VPN feature screens
    @Override
    public void injectQrCodeScannerActivity(QRCodeScannerActivity qrCodeScannerActivity) {
      injectQrCodeScannerActivity2(qrCodeScannerActivity);
    }

    @Override
    public void injectProtocolsActivity(ProtocolsActivity protocolsActivity) {
      injectProtocolsActivity2(protocolsActivity);
    }

    @Override
    public void injectMultiPortActivity(MultiPortActivity multiPortActivity) {
      injectMultiPortActivity2(multiPortActivity);
    }

    @Override
    public void injectSplitTunnelingActivity(SplitTunnelingActivity splitTunnelingActivity) {
      injectSplitTunnelingActivity2(splitTunnelingActivity);
    }

    @CanIgnoreReturnValue
    private QRCodeScannerActivity injectQrCodeScannerActivity2(QRCodeScannerActivity instance) {
      // Each VPN feature screen first gets the base-class Picasso and then the shared request
      // manager.
      BaseActivity_MembersInjector.injectPicasso(instance, picassoProvider.get());
      QRCodeScannerActivity_MembersInjector.injectObsavexRepository(instance, sessionManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private ProtocolsActivity injectProtocolsActivity2(ProtocolsActivity instance) {
      BaseActivity_MembersInjector.injectPicasso(instance, picassoProvider.get());
      ProtocolsActivity_MembersInjector.injectObsavexRepository(instance, sessionManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private MultiPortActivity injectMultiPortActivity2(MultiPortActivity instance) {
      BaseActivity_MembersInjector.injectPicasso(instance, picassoProvider.get());
      MultiPortActivity_MembersInjector.injectObsavexRepository(instance, sessionManagerProvider.get());
      // MultiPortActivity, SplitTunnelingActivity and SettingsActivity also set their own Picasso
      // field, which receives the same cached instance as the base field.
      MultiPortActivity_MembersInjector.injectPicasso(instance, picassoProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private SplitTunnelingActivity injectSplitTunnelingActivity2(SplitTunnelingActivity instance) {
      BaseActivity_MembersInjector.injectPicasso(instance, picassoProvider.get());
      SplitTunnelingActivity_MembersInjector.injectObsavexRepository(instance, sessionManagerProvider.get());
      SplitTunnelingActivity_MembersInjector.injectPicasso(instance, picassoProvider.get());
      return instance;
    }

    // account, settings, support and content screens
    @Override
    public void injectFeedbackActivity(FeedbackActivity feedbackActivity) {
      injectFeedbackActivity2(feedbackActivity);
    }

    @CanIgnoreReturnValue
    private FeedbackActivity injectFeedbackActivity2(FeedbackActivity instance) {
      BaseActivity_MembersInjector.injectPicasso(instance, picassoProvider.get());
      FeedbackActivity_MembersInjector.injectFeedbackService(instance, sessionManagerProvider.get());
      return instance;
    }

    @Override
    public void injectSupportTicketActivity(SupportTicketActivity supportTicketActivity) {
      injectSupportTicketActivity2(supportTicketActivity);
    }

    @CanIgnoreReturnValue
    private SupportTicketActivity injectSupportTicketActivity2(SupportTicketActivity instance) {
      BaseActivity_MembersInjector.injectPicasso(instance, picassoProvider.get());
      SupportTicketActivity_MembersInjector.injectHelper(instance, sessionManagerProvider.get());
      return instance;
    }

    @Override
    public void injectAboutObsavexActivity(AboutObsavexActivity aboutObsavexActivity) {
      injectAboutObsavexActivity2(aboutObsavexActivity);
    }

    @CanIgnoreReturnValue
    private AboutObsavexActivity injectAboutObsavexActivity2(AboutObsavexActivity instance) {
      BaseActivity_MembersInjector.injectPicasso(instance, picassoProvider.get());
      AboutObsavexActivity_MembersInjector.injectDataManager(instance, sessionManagerProvider.get());
      return instance;
    }

    @Override
    public void injectWhatsNewActivity(WhatsNewActivity whatsNewActivity) {
      injectWhatsNewActivity2(whatsNewActivity);
    }

    @CanIgnoreReturnValue
    private WhatsNewActivity injectWhatsNewActivity2(WhatsNewActivity instance) {
      BaseActivity_MembersInjector.injectPicasso(instance, picassoProvider.get());
      WhatsNewActivity_MembersInjector.injectHelper(instance, sessionManagerProvider.get());
      return instance;
    }

    @Override
    public void injectAuthenticationActivity(AuthenticationActivity authenticationActivity) {
      injectAuthenticationActivity2(authenticationActivity);
    }

    @CanIgnoreReturnValue
    private AuthenticationActivity injectAuthenticationActivity2(AuthenticationActivity instance) {
      BaseActivity_MembersInjector.injectPicasso(instance, picassoProvider.get());
      AuthenticationActivity_MembersInjector.injectDataManager(instance, sessionManagerProvider.get());
      return instance;
    }

    @Override
    public void injectProfileActivity(ProfileActivity profileActivity) {
      injectProfileActivity2(profileActivity);
    }

    @CanIgnoreReturnValue
    private ProfileActivity injectProfileActivity2(ProfileActivity instance) {
      BaseActivity_MembersInjector.injectPicasso(instance, picassoProvider.get());
      ProfileActivity_MembersInjector.injectDataManager(instance, sessionManagerProvider.get());
      return instance;
    }

    @Override
    public void injectMessagingService(MessagingService messagingService) {
      injectMessagingService2(messagingService);
    }

    @CanIgnoreReturnValue
    private MessagingService injectMessagingService2(MessagingService instance) {
      // A service, so it gets no base-class Picasso; the scoped request manager is its only
      // dependency here.
      MessagingService_MembersInjector.injectApiService(instance, sessionManagerProvider.get());
      return instance;
    }

    @Override
    public void injectHelpActivity(HelpActivity helpActivity) {
      injectHelpActivity2(helpActivity);
    }

    @CanIgnoreReturnValue
    private HelpActivity injectHelpActivity2(HelpActivity instance) {
      BaseActivity_MembersInjector.injectPicasso(instance, picassoProvider.get());
      HelpActivity_MembersInjector.injectInjectedHelper(instance, sessionManagerProvider.get());
      return instance;
    }

    @Override
    public void injectSettingsActivity(SettingsActivity settingsActivity) {
      injectSettingsActivity2(settingsActivity);
    }

    @CanIgnoreReturnValue
    private SettingsActivity injectSettingsActivity2(SettingsActivity instance) {
      BaseActivity_MembersInjector.injectPicasso(instance, picassoProvider.get());
      SettingsActivity_MembersInjector.injectObsavexRepository(instance, sessionManagerProvider.get());
      SettingsActivity_MembersInjector.injectPicasso(instance, picassoProvider.get());
      return instance;
    }

    // end of the account, settings, support and content screens
    // language, GDPR consent, blog and refer-a-friend screens
    @Override
    public void injectGdprTermsActivity(GDPRTermsActivity gdprTermsActivity) {
      injectGdprTermsActivity2(gdprTermsActivity);
    }

    @CanIgnoreReturnValue
    private GDPRTermsActivity injectGdprTermsActivity2(GDPRTermsActivity instance) {
      BaseActivity_MembersInjector.injectPicasso(instance, picassoProvider.get());
      GDPRTermsActivity_MembersInjector.injectObsavexRepository(instance, sessionManagerProvider.get());
      return instance;
    }

    @Override
    public void injectBlogActivity(BlogActivity blogActivity) {
      injectBlogActivity2(blogActivity);
    }

    @CanIgnoreReturnValue
    private BlogActivity injectBlogActivity2(BlogActivity instance) {
      BaseActivity_MembersInjector.injectPicasso(instance, picassoProvider.get());
      BlogActivity_MembersInjector.injectObsavexRepository(instance, sessionManagerProvider.get());
      return instance;
    }

    @Override
    public void injectLanguageActivity(LanguageActivity languageActivity) {
      injectLanguageActivity2(languageActivity);
    }

    @CanIgnoreReturnValue
    private LanguageActivity injectLanguageActivity2(LanguageActivity instance) {
      BaseActivity_MembersInjector.injectPicasso(instance, picassoProvider.get());
      LanguageActivity_MembersInjector.injectObsavexRepository(instance, sessionManagerProvider.get());
      return instance;
    }

    @Override
    public void injectReferFriendViewModel(ReferFriendViewModel referFriendViewModel) {
      // The view model is injected inline without a private helper, and gets the same request
      // manager as the screens.
      ReferFriendViewModel_MembersInjector.injectObsavexRepository(referFriendViewModel, sessionManagerProvider.get());
    }

    /**
     * Keys are matched against the class of the object being injected, and ImmutableMap.of rejects
     * duplicate keys, so each class can appear only once. The raw Provider casts let the specific
     * builder providers sit in a map whose values are typed as providers of
     * AndroidInjector.Factory.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> createActivityProviderMap() {
      // A class missing from this map cannot be injected through the dispatching injector; the
      // other types use the explicit inject methods above.
      return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>of(TimerReceiver.class, (Provider) timerReceiverSubcomponentBuilderProvider, PromotionalActivity.class, (Provider) promotionalActivitySubcomponentBuilderProvider, LocationActivity.class, (Provider) locationActivitySubcomponentBuilderProvider);
    }
  }

  /**
   * Both setters must be called before build(). Each setter rejects null at once with a
   * NullPointerException, and build() rejects a value that was never set with an
   * IllegalStateException naming the class.
   */
  private static final class AppComponentBuilder implements ActivityTracker.Builder {
    private Application application;

    private Context context;

    @Override
    public AppComponentBuilder setApplication(Application application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponentBuilder setContext(Context context) {
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    public ActivityTracker build() {
      // For example, calling build() after only setApplication passes this check and fails on the
      // Context check below.
      Preconditions.checkBuilderRequirement(application, Application.class);
      Preconditions.checkBuilderRequirement(context, Context.class);
      // There are no setters for modules: each build() creates new instances of all six and passes
      // them with the two stored values to the component.
      return new AppComponentImpl(new NetworkModule(), new PicassoModule(), new RemoteDataModule(), new ServiceModule(), new AppSettingsModule(), new PreferenceModule(), application, context);
    }
  }

  /**
   * Each create() makes a new subcomponent bound to the same parent, so nothing carries over
   * between receivers.
   */
  private static final class TimerReceiverSubcomponentBuilder implements TimerReceiverInjector.Builder {
    private final AppComponentImpl appComponentImpl;

    private TimerReceiverSubcomponentBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public TimerReceiverInjector create(TimerReceiver instance) {
      // A null receiver is rejected before any subcomponent is built.
      Preconditions.checkNotNull(instance);
      return new TimerReceiverSubcomponent(appComponentImpl, instance);
    }
  }

  /**
   * Holds only the parent reference and no bindings of its own; injection acts on the object
   * passed to inject.
   */
  private static final class TimerReceiverSubcomponent implements TimerReceiverInjector {
    private final TimerReceiverSubcomponent timerReceiverSubcomponent = this;

    private final AppComponentImpl appComponentImpl;

    private TimerReceiverSubcomponent(AppComponentImpl appComponentImpl,
        TimerReceiver instance) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public void inject(TimerReceiver timerReceiver) {
      injectTimerReceiver2(timerReceiver);
    }

    @CanIgnoreReturnValue
    private TimerReceiver injectTimerReceiver2(TimerReceiver instance) {
      // Reads the parent's cached remote manager at injection time, so every receiver gets the
      // instance that AppController and the screens hold.
      TimerReceiver_MembersInjector.injectFirebaseRemoteManager(instance, appComponentImpl.providesFirebaseRemoteManagerProvider.get());
      return instance;
    }
  }

  // the promotional screen's subcomponent
  private static final class PromotionalActivitySubcomponentBuilder implements PromotionalActivityInjector.Builder {
    private final AppComponentImpl appComponentImpl;

    private PromotionalActivitySubcomponentBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public PromotionalActivityInjector create(PromotionalActivity instance) {
      Preconditions.checkNotNull(instance);
      return new PromotionalActivitySubcomponent(appComponentImpl, instance);
    }
  }

  /**
   * Like the TimerReceiver subcomponent, it holds only the parent and resolves everything from the
   * parent's providers when inject runs.
   */
  private static final class PromotionalActivitySubcomponent implements PromotionalActivityInjector {
    private final PromotionalActivitySubcomponent promotionalActivitySubcomponent = this;

    private final AppComponentImpl appComponentImpl;

    private PromotionalActivitySubcomponent(AppComponentImpl appComponentImpl,
        PromotionalActivity instance) {
      this.appComponentImpl = appComponentImpl;
    }

    /**
     * Reached through the dispatching injector once the promotional screen's class has been
     * matched in the map.
     */
    @Override
    public void inject(PromotionalActivity promotionalActivity) {
      injectPromotionalActivity2(promotionalActivity);
    }

    @CanIgnoreReturnValue
    private PromotionalActivity injectPromotionalActivity2(PromotionalActivity instance) {
      // The parent's scoped SyncManager: one view-model factory for the screens that use one.
      ActivityViewModelInjector_MembersInjector.injectViewModelFactory(instance, appComponentImpl.syncManagerProvider.get());
      return instance;
    }
  }

  /**
   * Same contract as the promotional builder: null is rejected and each create() gives a new
   * subcomponent.
   */
  private static final class LocationActivitySubcomponentBuilder implements LocationActivityInjector.Builder {
    private final AppComponentImpl appComponentImpl;

    private LocationActivitySubcomponentBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public LocationActivityInjector create(LocationActivity instance) {
      Preconditions.checkNotNull(instance);
      return new LocationActivitySubcomponent(appComponentImpl, instance);
    }
  }

  /**
   * Holds only the parent reference; the view-model factory comes from the parent's scoped
   * provider each time inject runs.
   */
  private static final class LocationActivitySubcomponent implements LocationActivityInjector {
    private final LocationActivitySubcomponent locationActivitySubcomponent = this;

    private final AppComponentImpl appComponentImpl;

    private LocationActivitySubcomponent(AppComponentImpl appComponentImpl,
        LocationActivity instance) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public void inject(LocationActivity locationActivity) {
      injectLocationActivity2(locationActivity);
    }

    @CanIgnoreReturnValue
    private LocationActivity injectLocationActivity2(LocationActivity instance) {
      // The same scoped SyncManager as the promotional screen.
      ActivityViewModelInjector_MembersInjector.injectViewModelFactory(instance, appComponentImpl.syncManagerProvider.get());
      // Returns the same instance it received; callers through inject ignore it.
      return instance;
    }
  }
}
