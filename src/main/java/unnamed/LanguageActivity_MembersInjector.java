package unnamed;

import com.obsavex.ui.language.LanguageActivity;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class LanguageActivity_MembersInjector implements MembersInjector<LanguageActivity> {
  private final Provider<ApiRequestManager> obsavexRepositoryProvider;

  public LanguageActivity_MembersInjector(Provider<ApiRequestManager> obsavexRepositoryProvider) {
    this.obsavexRepositoryProvider = obsavexRepositoryProvider;
  }

  public static MembersInjector<LanguageActivity> create(
      Provider<ApiRequestManager> obsavexRepositoryProvider) {
    return new LanguageActivity_MembersInjector(obsavexRepositoryProvider);
  }

  @Override
  public void injectMembers(LanguageActivity instance) {
    injectObsavexRepository(instance, obsavexRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.obsavex.ui.language.LanguageActivity.obsavexRepository")
  public static void injectObsavexRepository(LanguageActivity instance,
      ApiRequestManager obsavexRepository) {
    instance.obsavexRepository = obsavexRepository;
  }
}
