package unnamed;

import com.obsavex.ui.multi_port.MultiPortActivity;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class MultiPortActivity_MembersInjector implements MembersInjector<MultiPortActivity> {
  private final Provider<ApiRequestManager> obsavexRepositoryProvider;
  private final Provider<Picasso> picassoProvider;

  public MultiPortActivity_MembersInjector(Provider<ApiRequestManager> obsavexRepositoryProvider, Provider<Picasso> picassoProvider) {
    this.obsavexRepositoryProvider = obsavexRepositoryProvider;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<MultiPortActivity> create(Provider<ApiRequestManager> obsavexRepositoryProvider, Provider<Picasso> picassoProvider) {
    return new MultiPortActivity_MembersInjector(obsavexRepositoryProvider, picassoProvider);
  }

  @Override
  public void injectMembers(MultiPortActivity instance) {
    injectObsavexRepository(instance, obsavexRepositoryProvider.get());
    injectPicasso(instance, picassoProvider.get());
  }

  @InjectedFieldSignature("com.obsavex.ui.multi_port.MultiPortActivity.injectedPresenter")
  public static void injectObsavexRepository(MultiPortActivity instance, ApiRequestManager obsavexRepository) {
    instance.injectedPresenter = obsavexRepository;
  }

  @InjectedFieldSignature("com.obsavex.ui.multi_port.MultiPortActivity.imageLoader")
  public static void injectPicasso(MultiPortActivity instance, Picasso picasso) {
    instance.imageLoader = picasso;
  }
}
