/*
 * Lets Dagger set the GDPR terms activity's injectedHelper field. Its one helper is named for the
 * repository but assigns its argument to injectedHelper, as its InjectedFieldSignature also
 * records.
 */
package unnamed;

import com.obsavex.ui.gdpr_terms.GDPRTermsActivity;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class GDPRTermsActivity_MembersInjector {
  @InjectedFieldSignature("com.obsavex.ui.gdpr_terms.GDPRTermsActivity.injectedHelper")
  public static void injectObsavexRepository(GDPRTermsActivity instance,
      ApiRequestManager obsavexRepository) {
    instance.injectedHelper = obsavexRepository;
  }
}
