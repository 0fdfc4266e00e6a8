/*
 * Static setters, one per injected MainActivity field, each a plain assignment of whatever the
 * component passes. They are independent of one another, so their order does not matter.
 */
package unnamed;

import com.obsavex.core.notification_manager.NotificationPermissionManager;
import com.obsavex.ui.main.MainActivity;
import com.squareup.picasso.Picasso;
import com.valvanex.firebase.IFirebaseRemoteManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class MainActivity_MembersInjector {
  /**
   * The repository here is the ApiRequestManager, the same type the login and language screens
   * receive.
   */
  @InjectedFieldSignature("com.obsavex.ui.main.MainActivity.obsavexRepository")
  public static void injectObsavexRepository(MainActivity instance,
      ApiRequestManager obsavexRepository) {
    instance.obsavexRepository = obsavexRepository;
  }

  /**
   * Picasso arrives already built; this class only stores the reference.
   */
  @InjectedFieldSignature("com.obsavex.ui.main.MainActivity.picasso")
  public static void injectPicasso(MainActivity instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  /**
   * Comes from the graph, where NotificationPermissionManagerFactory asks PreferenceModule to
   * build it.
   */
  @InjectedFieldSignature("com.obsavex.ui.main.MainActivity.notificationPermissionManager")
  public static void injectNotificationPermissionManager(MainActivity instance,
      NotificationPermissionManager notificationPermissionManager) {
    instance.notificationPermissionManager = notificationPermissionManager;
  }

  @InjectedFieldSignature("com.obsavex.ui.main.MainActivity.adjustHelper")
  public static void injectAdjustHelper(MainActivity instance, AdjustHelper adjustHelper) {
    instance.adjustHelper = adjustHelper;
  }

  /**
   * Typed by the IFirebaseRemoteManager interface, so whichever implementation the graph binds
   * lands here.
   */
  @InjectedFieldSignature("com.obsavex.ui.main.MainActivity.firebaseRemoteManager")
  public static void injectFirebaseRemoteManager(MainActivity instance,
      IFirebaseRemoteManager firebaseRemoteManager) {
    instance.firebaseRemoteManager = firebaseRemoteManager;
  }
}
