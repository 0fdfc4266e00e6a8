package unnamed;

import com.obsavex.ui.splash.SplashActivity;
import com.valvanex.firebase.IFirebaseRemoteManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<ApiRequestManager> obsavexRepositoryProvider;

  private final Provider<AdjustHelper> adjustHelperProvider;

  private final Provider<IFirebaseRemoteManager> firebaseRemoteManagerProvider;

  public SplashActivity_MembersInjector(Provider<ApiRequestManager> obsavexRepositoryProvider,
      Provider<AdjustHelper> adjustHelperProvider,
      Provider<IFirebaseRemoteManager> firebaseRemoteManagerProvider) {
    this.obsavexRepositoryProvider = obsavexRepositoryProvider;
    this.adjustHelperProvider = adjustHelperProvider;
    this.firebaseRemoteManagerProvider = firebaseRemoteManagerProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<ApiRequestManager> obsavexRepositoryProvider,
      Provider<AdjustHelper> adjustHelperProvider,
      Provider<IFirebaseRemoteManager> firebaseRemoteManagerProvider) {
    return new SplashActivity_MembersInjector(obsavexRepositoryProvider, adjustHelperProvider,
        firebaseRemoteManagerProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    injectObsavexRepository(instance, obsavexRepositoryProvider.get());
    injectAdjustHelper(instance, adjustHelperProvider.get());
    injectFirebaseRemoteManager(instance, firebaseRemoteManagerProvider.get());
  }

  @InjectedFieldSignature("com.obsavex.ui.splash.SplashActivity.obsavexRepository")
  public static void injectObsavexRepository(SplashActivity instance,
      ApiRequestManager obsavexRepository) {
    instance.obsavexRepository = obsavexRepository;
  }

  @InjectedFieldSignature("com.obsavex.ui.splash.SplashActivity.adjustHelper")
  public static void injectAdjustHelper(SplashActivity instance, AdjustHelper adjustHelper) {
    instance.adjustHelper = adjustHelper;
  }

  @InjectedFieldSignature("com.obsavex.ui.splash.SplashActivity.firebaseRemoteManager")
  public static void injectFirebaseRemoteManager(SplashActivity instance,
      IFirebaseRemoteManager firebaseRemoteManager) {
    instance.firebaseRemoteManager = firebaseRemoteManager;
  }
}
