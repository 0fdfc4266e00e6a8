package unnamed;

import com.obsavex.ui.whats_new.WhatsNewActivity;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class WhatsNewActivity_MembersInjector implements MembersInjector<WhatsNewActivity> {
  private final Provider<ApiRequestManager> helperProvider;

  public WhatsNewActivity_MembersInjector(Provider<ApiRequestManager> helperProvider) {
    this.helperProvider = helperProvider;
  }

  public static MembersInjector<WhatsNewActivity> create(
      Provider<ApiRequestManager> helperProvider) {
    return new WhatsNewActivity_MembersInjector(helperProvider);
  }

  @Override
  public void injectMembers(WhatsNewActivity instance) {
    injectHelper(instance, helperProvider.get());
  }

  @InjectedFieldSignature("com.obsavex.ui.whats_new.WhatsNewActivity.helper")
  public static void injectHelper(WhatsNewActivity instance,
      ApiRequestManager helper) {
    instance.helper = helper;
  }
}
