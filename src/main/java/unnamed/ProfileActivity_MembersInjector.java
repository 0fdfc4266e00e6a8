/*
 * Static Dagger injector that assigns the given ApiRequestManager to ProfileActivity's dataManager
 * field without a null check. The activity must not read that field before this runs.
 */
package unnamed;

import com.obsavex.ui.profile.ProfileActivity;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class ProfileActivity_MembersInjector {
  @InjectedFieldSignature("com.obsavex.ui.profile.ProfileActivity.dataManager")
  public static void injectDataManager(ProfileActivity instance,
      ApiRequestManager dataManager) {
    instance.dataManager = dataManager;
  }
}
