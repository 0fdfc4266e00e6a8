package unnamed;

import com.obsavex.ui.help.HelpActivity;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class HelpActivity_MembersInjector implements MembersInjector<HelpActivity> {
  private final Provider<ApiRequestManager> injectedHelperProvider;

  public HelpActivity_MembersInjector(Provider<ApiRequestManager> injectedHelperProvider) {
    this.injectedHelperProvider = injectedHelperProvider;
  }

  public static MembersInjector<HelpActivity> create(
      Provider<ApiRequestManager> injectedHelperProvider) {
    return new HelpActivity_MembersInjector(injectedHelperProvider);
  }

  @Override
  public void injectMembers(HelpActivity instance) {
    injectInjectedHelper(instance, injectedHelperProvider.get());
  }

  @InjectedFieldSignature("com.obsavex.ui.help.HelpActivity.injectedHelper")
  public static void injectInjectedHelper(HelpActivity instance,
      ApiRequestManager injectedHelper) {
    instance.injectedHelper = injectedHelper;
  }
}
