package unnamed;

import com.obsavex.ui.force_update.ForceUpdateActivity;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class ForceUpdateActivity_MembersInjector implements MembersInjector<ForceUpdateActivity> {

  /**
   * Assigns the repository field on the given activity directly, with no null check.
   */
  @InjectedFieldSignature("com.obsavex.ui.force_update.ForceUpdateActivity.obsavexRepository")
  public static void injectObsavexRepository(ForceUpdateActivity instance,
      ApiRequestManager obsavexRepository) {
    instance.obsavexRepository = obsavexRepository;
  }
}
