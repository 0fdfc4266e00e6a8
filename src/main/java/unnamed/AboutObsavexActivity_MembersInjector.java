package unnamed;

import com.obsavex.ui.about_obsavex.AboutObsavexActivity;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class AboutObsavexActivity_MembersInjector implements MembersInjector<AboutObsavexActivity> {
  private final Provider<ApiRequestManager> dataManagerProvider;

  public AboutObsavexActivity_MembersInjector(Provider<ApiRequestManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<AboutObsavexActivity> create(
      Provider<ApiRequestManager> dataManagerProvider) {
    return new AboutObsavexActivity_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(AboutObsavexActivity instance) {
    injectDataManager(instance, dataManagerProvider.get());
  }

  @InjectedFieldSignature("com.obsavex.ui.about_obsavex.AboutObsavexActivity.dataManager")
  public static void injectDataManager(AboutObsavexActivity instance,
      ApiRequestManager dataManager) {
    instance.dataManager = dataManager;
  }
}
