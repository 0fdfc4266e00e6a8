/*
 * Dagger member injection for the settings screen: two static helpers assign the Picasso instance
 * and the ApiRequestManager to the activity's fields, one each. Either field stays unset until its
 * helper runs.
 */
package unnamed;

import com.obsavex.ui.settings.SettingsActivity;

import com.squareup.picasso.Picasso;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class SettingsActivity_MembersInjector {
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
