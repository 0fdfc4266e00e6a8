package unnamed;

import com.obsavex.ui.blog.BlogActivity;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class BlogActivity_MembersInjector implements MembersInjector<BlogActivity> {
  private final Provider<ApiRequestManager> obsavexRepositoryProvider;

  public BlogActivity_MembersInjector(Provider<ApiRequestManager> obsavexRepositoryProvider) {
    this.obsavexRepositoryProvider = obsavexRepositoryProvider;
  }

  public static MembersInjector<BlogActivity> create(
      Provider<ApiRequestManager> obsavexRepositoryProvider) {
    return new BlogActivity_MembersInjector(obsavexRepositoryProvider);
  }

  @Override
  public void injectMembers(BlogActivity instance) {
    injectObsavexRepository(instance, obsavexRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.obsavex.ui.blog.BlogActivity.obsavexRepository")
  public static void injectObsavexRepository(BlogActivity instance,
      ApiRequestManager obsavexRepository) {
    instance.obsavexRepository = obsavexRepository;
  }
}
