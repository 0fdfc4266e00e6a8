package unnamed;

import com.obsavex.ui.gdpr_terms.GDPRTermsActivity;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class GDPRTermsActivity_MembersInjector implements MembersInjector<GDPRTermsActivity> {
  private final Provider<ApiRequestManager> obsavexRepositoryProvider;

  public GDPRTermsActivity_MembersInjector(Provider<ApiRequestManager> obsavexRepositoryProvider) {
    this.obsavexRepositoryProvider = obsavexRepositoryProvider;
  }

  public static MembersInjector<GDPRTermsActivity> create(
      Provider<ApiRequestManager> obsavexRepositoryProvider) {
    return new GDPRTermsActivity_MembersInjector(obsavexRepositoryProvider);
  }

  @Override
  public void injectMembers(GDPRTermsActivity instance) {
    injectObsavexRepository(instance, obsavexRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.obsavex.ui.gdpr_terms.GDPRTermsActivity.injectedHelper")
  public static void injectObsavexRepository(GDPRTermsActivity instance,
      ApiRequestManager obsavexRepository) {
    instance.injectedHelper = obsavexRepository;
  }
}
