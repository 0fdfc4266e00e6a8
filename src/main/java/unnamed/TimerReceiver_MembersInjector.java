package unnamed;

import com.obsavex.core.common.TimerReceiver;
import com.valvanex.firebase.IFirebaseRemoteManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class TimerReceiver_MembersInjector implements MembersInjector<TimerReceiver> {
  private final Provider<IFirebaseRemoteManager> remoteManagerProvider;

  public TimerReceiver_MembersInjector(Provider<IFirebaseRemoteManager> remoteManagerProvider) {
    this.remoteManagerProvider = remoteManagerProvider;
  }

  public static MembersInjector<TimerReceiver> create(
      Provider<IFirebaseRemoteManager> remoteManagerProvider) {
    return new TimerReceiver_MembersInjector(remoteManagerProvider);
  }

  @Override
  public void injectMembers(TimerReceiver instance) {
    injectFirebaseRemoteManager(instance, remoteManagerProvider.get());
  }

  /**
   * The field is set through its setter (the receiver declares it with @set:Inject).
   */
  public static void injectFirebaseRemoteManager(TimerReceiver instance,
      IFirebaseRemoteManager remoteManager) {
    instance.setRemoteManager(remoteManager);
  }
}
