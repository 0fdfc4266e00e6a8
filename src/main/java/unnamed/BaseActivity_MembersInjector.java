/*
 * Dagger field injection for the base action-bar activity: injectPicasso assigns the given Picasso
 * loader to the activity's picasso field, which the blog pages read.
 */
package unnamed;

import com.obsavex.ui.base.BaseActionBarActivity;
import com.squareup.picasso.Picasso;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class BaseActivity_MembersInjector {
  @InjectedFieldSignature("com.obsavex.ui.base.BaseActionBarActivity.picasso")
  public static void injectPicasso(BaseActionBarActivity instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
