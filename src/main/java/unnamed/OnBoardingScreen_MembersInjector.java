/*
 * Assigns a Dagger-supplied IFirebaseRemoteManager straight to an OnBoardingScreen's remoteManager
 * field, so that field must be reachable from this package.
 */
package unnamed;

import com.obsavex.ui.authentication.ivacyonboarding.OnBoardingScreen;
import com.valvanex.firebase.IFirebaseRemoteManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

/**
 * Static helpers write straight into the activity's lateinit fields.
 */
@QualifierMetadata
@DaggerGenerated
public final class OnBoardingScreen_MembersInjector {

  /**
   * The annotation names the field that is written, remoteManager, which differs from the method's
   * name. A null manager is stored as given.
   */
  @InjectedFieldSignature("com.obsavex.ui.authentication.ivacyonboarding.OnBoardingScreen.remoteManager")
  public static void injectFirebaseRemoteManager(OnBoardingScreen instance, IFirebaseRemoteManager firebaseRemoteManager) {
    instance.remoteManager = firebaseRemoteManager;
  }
}
