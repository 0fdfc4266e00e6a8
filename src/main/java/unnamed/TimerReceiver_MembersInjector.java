/*
 * Dagger's static helper that hands a TimerReceiver its IFirebaseRemoteManager.
 */
package unnamed;

import com.obsavex.core.common.TimerReceiver;
import com.valvanex.firebase.IFirebaseRemoteManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class TimerReceiver_MembersInjector {
  /**
   * The field is set through its setter (the receiver declares it with @set:Inject).
   */
  public static void injectFirebaseRemoteManager(TimerReceiver instance,
      IFirebaseRemoteManager remoteManager) {
    // Going through setRemoteManager means the receiver's setter runs, not a plain field write.
    instance.setRemoteManager(remoteManager);
  }
}
