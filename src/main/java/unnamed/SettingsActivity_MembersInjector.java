package unnamed;

import com.obsavex.ui.settings.SettingsActivity;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<ApiRequestManager> obsavexRepositoryProvider;

  public SettingsActivity_MembersInjector(Provider<ApiRequestManager> obsavexRepositoryProvider) {
    this.obsavexRepositoryProvider = obsavexRepositoryProvider;
  }

  public static MembersInjector<SettingsActivity> create(
      Provider<ApiRequestManager> obsavexRepositoryProvider) {
    return new SettingsActivity_MembersInjector(obsavexRepositoryProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    injectObsavexRepository(instance, obsavexRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.obsavex.ui.settings.SettingsActivity.picasso")
  public static void injectPicasso(SettingsActivity instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  @InjectedFieldSignature("com.obsavex.ui.settings.SettingsActivity.obsavexRepository")
  public static void injectObsavexRepository(SettingsActivity instance,
      ApiRequestManager obsavexRepository) {
    instance.obsavexRepository = obsavexRepository;
  }
}
