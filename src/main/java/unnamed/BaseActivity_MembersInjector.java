package unnamed;

import com.obsavex.ui.base.BaseActionBarActivity;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActionBarActivity> {
  private final Provider<Picasso> picassoProvider;

  public BaseActivity_MembersInjector(Provider<Picasso> picassoProvider) {
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<BaseActionBarActivity> create(Provider<Picasso> picassoProvider) {
    return new BaseActivity_MembersInjector(picassoProvider);
  }

  @Override
  public void injectMembers(BaseActionBarActivity instance) {
    injectPicasso(instance, picassoProvider.get());
  }

  @InjectedFieldSignature("com.obsavex.ui.base.BaseActionBarActivity.picasso")
  public static void injectPicasso(BaseActionBarActivity instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
