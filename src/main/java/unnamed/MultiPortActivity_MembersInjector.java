/*
 * Fills two MultiPortActivity fields by direct assignment: one with an ApiRequestManager, the
 * other with Picasso.
 */
package unnamed;

import com.obsavex.ui.multi_port.MultiPortActivity;
import com.squareup.picasso.Picasso;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class MultiPortActivity_MembersInjector {
  @InjectedFieldSignature("com.obsavex.ui.multi_port.MultiPortActivity.injectedPresenter")
  public static void injectObsavexRepository(MultiPortActivity instance, ApiRequestManager obsavexRepository) {
    instance.injectedPresenter = obsavexRepository;
  }

  @InjectedFieldSignature("com.obsavex.ui.multi_port.MultiPortActivity.imageLoader")
  public static void injectPicasso(MultiPortActivity instance, Picasso picasso) {
    instance.imageLoader = picasso;
  }
}
