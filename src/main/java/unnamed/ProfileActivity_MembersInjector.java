package unnamed;

import com.obsavex.ui.profile.ProfileActivity;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class ProfileActivity_MembersInjector implements MembersInjector<ProfileActivity> {
  private final Provider<ApiRequestManager> dataManagerProvider;

  public ProfileActivity_MembersInjector(Provider<ApiRequestManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<ProfileActivity> create(
      Provider<ApiRequestManager> dataManagerProvider) {
    return new ProfileActivity_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(ProfileActivity instance) {
    injectDataManager(instance, dataManagerProvider.get());
  }

  @InjectedFieldSignature("com.obsavex.ui.profile.ProfileActivity.dataManager")
  public static void injectDataManager(ProfileActivity instance,
      ApiRequestManager dataManager) {
    instance.dataManager = dataManager;
  }
}
