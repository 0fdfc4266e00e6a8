/*
 * Dagger field injection for the blog screen: injectObsavexRepository assigns the given
 * ApiRequestManager to the activity's obsavexRepository field, which must be reachable from this
 * package.
 */
package unnamed;

import com.obsavex.ui.blog.BlogActivity;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class BlogActivity_MembersInjector {
  @InjectedFieldSignature("com.obsavex.ui.blog.BlogActivity.obsavexRepository")
  public static void injectObsavexRepository(BlogActivity instance,
      ApiRequestManager obsavexRepository) {
    instance.obsavexRepository = obsavexRepository;
  }
}
