package unnamed;

import com.obsavex.ui.split_tunneling.SplitTunnelingActivity;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class SplitTunnelingActivity_MembersInjector implements MembersInjector<SplitTunnelingActivity> {
  private final Provider<ApiRequestManager> obsavexRepositoryProvider;
  private final Provider<Picasso> picassoProvider;

  public SplitTunnelingActivity_MembersInjector(Provider<ApiRequestManager> obsavexRepositoryProvider, Provider<Picasso> picassoProvider) {
    this.obsavexRepositoryProvider = obsavexRepositoryProvider;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<SplitTunnelingActivity> create(Provider<ApiRequestManager> obsavexRepositoryProvider, Provider<Picasso> picassoProvider) {
    return new SplitTunnelingActivity_MembersInjector(obsavexRepositoryProvider, picassoProvider);
  }

  @Override
  public void injectMembers(SplitTunnelingActivity instance) {
    injectObsavexRepository(instance, obsavexRepositoryProvider.get());
    injectPicasso(instance, picassoProvider.get());
  }

  @InjectedFieldSignature("com.obsavex.ui.split_tunneling.SplitTunnelingActivity.apiService")
  public static void injectObsavexRepository(SplitTunnelingActivity instance, ApiRequestManager obsavexRepository) {
    instance.apiService = obsavexRepository;
  }

  @InjectedFieldSignature("com.obsavex.ui.split_tunneling.SplitTunnelingActivity.picasso6")
  public static void injectPicasso(SplitTunnelingActivity instance, Picasso picasso) {
    instance.picasso6 = picasso;
  }
}
