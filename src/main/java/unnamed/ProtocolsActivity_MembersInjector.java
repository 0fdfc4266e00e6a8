package unnamed;

import com.obsavex.ui.protocols.ProtocolsActivity;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class ProtocolsActivity_MembersInjector implements MembersInjector<ProtocolsActivity> {
  private final Provider<ApiRequestManager> obsavexRepositoryProvider;

  public ProtocolsActivity_MembersInjector(Provider<ApiRequestManager> obsavexRepositoryProvider) {
    this.obsavexRepositoryProvider = obsavexRepositoryProvider;
  }

  public static MembersInjector<ProtocolsActivity> create(Provider<ApiRequestManager> obsavexRepositoryProvider) {
    return new ProtocolsActivity_MembersInjector(obsavexRepositoryProvider);
  }

  @Override
  public void injectMembers(ProtocolsActivity instance) {
    injectObsavexRepository(instance, obsavexRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.obsavex.ui.protocols.ProtocolsActivity.dataManager")
  public static void injectObsavexRepository(ProtocolsActivity instance, ApiRequestManager obsavexRepository) {
    instance.dataManager = obsavexRepository;
  }
}
