/*
 * Puts the ApiRequestManager handed in by the component straight into LanguageActivity's
 * obsavexRepository field, a plain assignment with no other effect on the activity.
 */
package unnamed;

import com.obsavex.ui.language.LanguageActivity;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class LanguageActivity_MembersInjector {
  @InjectedFieldSignature("com.obsavex.ui.language.LanguageActivity.obsavexRepository")
  public static void injectObsavexRepository(LanguageActivity instance,
      ApiRequestManager obsavexRepository) {
    instance.obsavexRepository = obsavexRepository;
  }
}
