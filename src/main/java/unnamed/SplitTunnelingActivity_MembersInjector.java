/*
 * Dagger's static helpers that write SplitTunnelingActivity's injected fields directly, so those
 * fields must not be private.
 */
package unnamed;

import com.obsavex.ui.split_tunneling.SplitTunnelingActivity;
import com.squareup.picasso.Picasso;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class SplitTunnelingActivity_MembersInjector {
  /**
   * Assigns the ApiRequestManager to the field apiService, as the annotation records.
   */
  @InjectedFieldSignature("com.obsavex.ui.split_tunneling.SplitTunnelingActivity.apiService")
  public static void injectObsavexRepository(SplitTunnelingActivity instance, ApiRequestManager obsavexRepository) {
    instance.apiService = obsavexRepository;
  }

  /**
   * The Picasso instance goes into the field picasso6.
   */
  @InjectedFieldSignature("com.obsavex.ui.split_tunneling.SplitTunnelingActivity.picasso6")
  public static void injectPicasso(SplitTunnelingActivity instance, Picasso picasso) {
    instance.picasso6 = picasso;
  }
}
