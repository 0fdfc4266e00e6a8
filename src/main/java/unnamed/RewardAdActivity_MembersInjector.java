/*
 * Dagger member injection for the reward screen: injectFirebaseRemoteManager assigns the given
 * IFirebaseRemoteManager to the activity's remoteManager field, the name the signature annotation
 * records. That field stays unset until Dagger calls this.
 */
package unnamed;

import com.obsavex.ui.main.RewardAdActivity;
import com.valvanex.firebase.IFirebaseRemoteManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

/**
 * Static helpers write straight into the activity's lateinit fields.
 */
@QualifierMetadata
@DaggerGenerated
public final class RewardAdActivity_MembersInjector {

  @InjectedFieldSignature("com.obsavex.ui.main.RewardAdActivity.remoteManager")
  public static void injectFirebaseRemoteManager(RewardAdActivity instance, IFirebaseRemoteManager firebaseRemoteManager) {
    instance.remoteManager = firebaseRemoteManager;
  }
}
