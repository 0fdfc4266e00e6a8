/*
 * Dagger member injector for the about screen: injectDataManager writes the given
 * ApiRequestManager straight into the activity's dataManager field.
 */
package unnamed;

import com.obsavex.ui.about_obsavex.AboutObsavexActivity;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class AboutObsavexActivity_MembersInjector {
  @InjectedFieldSignature("com.obsavex.ui.about_obsavex.AboutObsavexActivity.dataManager")
  public static void injectDataManager(AboutObsavexActivity instance,
      ApiRequestManager dataManager) {
    // A plain assignment across packages, so it compiles only while dataManager stays public.
    instance.dataManager = dataManager;
  }
}
