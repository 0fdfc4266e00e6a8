package unnamed;

import com.obsavex.ui.authentication.AuthenticationActivity;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class AuthenticationActivity_MembersInjector implements MembersInjector<AuthenticationActivity> {
  private final Provider<ApiRequestManager> dataManagerProvider;

  public AuthenticationActivity_MembersInjector(Provider<ApiRequestManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<AuthenticationActivity> create(
      Provider<ApiRequestManager> dataManagerProvider) {
    return new AuthenticationActivity_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(AuthenticationActivity instance) {
    injectDataManager(instance, dataManagerProvider.get());
  }

  @InjectedFieldSignature("com.obsavex.ui.authentication.AuthenticationActivity.dataManager")
  public static void injectDataManager(AuthenticationActivity instance,
      ApiRequestManager dataManager) {
    instance.dataManager = dataManager;
  }
}
