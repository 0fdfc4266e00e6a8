package unnamed;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class ReferFriendViewModel_MembersInjector implements MembersInjector<ReferFriendViewModel> {
  private final Provider<ApiRequestManager> obsavexRepositoryProvider;

  public ReferFriendViewModel_MembersInjector(Provider<ApiRequestManager> obsavexRepositoryProvider) {
    this.obsavexRepositoryProvider = obsavexRepositoryProvider;
  }

  public static MembersInjector<ReferFriendViewModel> create(
      Provider<ApiRequestManager> obsavexRepositoryProvider) {
    return new ReferFriendViewModel_MembersInjector(obsavexRepositoryProvider);
  }

  @Override
  public void injectMembers(ReferFriendViewModel instance) {
    injectObsavexRepository(instance, obsavexRepositoryProvider.get());
  }

  @InjectedFieldSignature("unnamed.ReferFriendViewModel.obsavexRepository")
  public static void injectObsavexRepository(ReferFriendViewModel instance,
      ApiRequestManager obsavexRepository) {
    instance.obsavexRepository = obsavexRepository;
  }
}
