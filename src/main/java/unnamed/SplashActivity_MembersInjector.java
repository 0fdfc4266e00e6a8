/*
 * Dagger calls these static helpers while injecting a SplashActivity. Each one writes a single
 * field directly, so those fields cannot be private and hold nothing until injection has run.
 */
package unnamed;

import com.obsavex.ui.splash.SplashActivity;
import com.valvanex.firebase.IFirebaseRemoteManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class SplashActivity_MembersInjector {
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
