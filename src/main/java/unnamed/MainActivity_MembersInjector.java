package unnamed;

import com.obsavex.core.notification_manager.NotificationPermissionManager;
import com.obsavex.ui.main.MainActivity;
import com.squareup.picasso.Picasso;
import com.valvanex.firebase.IFirebaseRemoteManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<ApiRequestManager> obsavexRepositoryProvider;

  private final Provider<Picasso> picassoProvider;

  private final Provider<NotificationPermissionManager> notificationPermissionManagerProvider;

  private final Provider<AdjustHelper> adjustHelperProvider;

  private final Provider<IFirebaseRemoteManager> firebaseRemoteManagerProvider;

  public MainActivity_MembersInjector(Provider<ApiRequestManager> obsavexRepositoryProvider,
      Provider<Picasso> picassoProvider,
      Provider<NotificationPermissionManager> notificationPermissionManagerProvider,
      Provider<AdjustHelper> adjustHelperProvider,
      Provider<IFirebaseRemoteManager> firebaseRemoteManagerProvider) {
    this.obsavexRepositoryProvider = obsavexRepositoryProvider;
    this.picassoProvider = picassoProvider;
    this.notificationPermissionManagerProvider = notificationPermissionManagerProvider;
    this.adjustHelperProvider = adjustHelperProvider;
    this.firebaseRemoteManagerProvider = firebaseRemoteManagerProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<ApiRequestManager> obsavexRepositoryProvider, Provider<Picasso> picassoProvider,
      Provider<NotificationPermissionManager> notificationPermissionManagerProvider,
      Provider<AdjustHelper> adjustHelperProvider,
      Provider<IFirebaseRemoteManager> firebaseRemoteManagerProvider) {
    return new MainActivity_MembersInjector(obsavexRepositoryProvider, picassoProvider,
        notificationPermissionManagerProvider, adjustHelperProvider, firebaseRemoteManagerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectObsavexRepository(instance, obsavexRepositoryProvider.get());
    injectPicasso(instance, picassoProvider.get());
    injectNotificationPermissionManager(instance, notificationPermissionManagerProvider.get());
    injectAdjustHelper(instance, adjustHelperProvider.get());
    injectFirebaseRemoteManager(instance, firebaseRemoteManagerProvider.get());
  }

  @InjectedFieldSignature("com.obsavex.ui.main.MainActivity.obsavexRepository")
  public static void injectObsavexRepository(MainActivity instance,
      ApiRequestManager obsavexRepository) {
    instance.obsavexRepository = obsavexRepository;
  }

  @InjectedFieldSignature("com.obsavex.ui.main.MainActivity.picasso")
  public static void injectPicasso(MainActivity instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  @InjectedFieldSignature("com.obsavex.ui.main.MainActivity.notificationPermissionManager")
  public static void injectNotificationPermissionManager(MainActivity instance,
      NotificationPermissionManager notificationPermissionManager) {
    instance.notificationPermissionManager = notificationPermissionManager;
  }

  @InjectedFieldSignature("com.obsavex.ui.main.MainActivity.adjustHelper")
  public static void injectAdjustHelper(MainActivity instance, AdjustHelper adjustHelper) {
    instance.adjustHelper = adjustHelper;
  }

  @InjectedFieldSignature("com.obsavex.ui.main.MainActivity.firebaseRemoteManager")
  public static void injectFirebaseRemoteManager(MainActivity instance,
      IFirebaseRemoteManager firebaseRemoteManager) {
    instance.firebaseRemoteManager = firebaseRemoteManager;
  }
}
