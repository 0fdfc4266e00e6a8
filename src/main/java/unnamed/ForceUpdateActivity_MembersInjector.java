/*
 * A Dagger members injector that fills the update activity's repository field. injectMembers takes
 * one instance from the provider on each call and passes it to the static setter, which writes the
 * field directly. The field must therefore stay accessible from this package, and the provider
 * must be ready before the activity is injected.
 */
package unnamed;

import com.obsavex.ui.force_update.ForceUpdateActivity;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class ForceUpdateActivity_MembersInjector implements MembersInjector<ForceUpdateActivity> {
  private final Provider<ApiRequestManager> obsavexRepositoryProvider;

  public ForceUpdateActivity_MembersInjector(Provider<ApiRequestManager> obsavexRepositoryProvider) {
    this.obsavexRepositoryProvider = obsavexRepositoryProvider;
  }

  @Override
  public void injectMembers(ForceUpdateActivity instance) {
    injectObsavexRepository(instance, obsavexRepositoryProvider.get());
  }

  /**
   * Assigns the repository field on the given activity directly, with no null check.
   */
  @InjectedFieldSignature("com.obsavex.ui.force_update.ForceUpdateActivity.obsavexRepository")
  public static void injectObsavexRepository(ForceUpdateActivity instance,
      ApiRequestManager obsavexRepository) {
    instance.obsavexRepository = obsavexRepository;
  }
}
