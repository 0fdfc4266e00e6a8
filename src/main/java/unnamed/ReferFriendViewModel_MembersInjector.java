/*
 * Assigns the given ApiRequestManager, unchecked, to the view model's obsavexRepository field, the
 * field that load reads right after asking the component to inject.
 */
package unnamed;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class ReferFriendViewModel_MembersInjector {
  @InjectedFieldSignature("unnamed.ReferFriendViewModel.obsavexRepository")
  public static void injectObsavexRepository(ReferFriendViewModel instance,
      ApiRequestManager obsavexRepository) {
    instance.obsavexRepository = obsavexRepository;
  }
}
