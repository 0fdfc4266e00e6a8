/*
 * Dagger field injection for the authentication screen: injectDataManager assigns the given
 * ApiRequestManager straight to the activity's dataManager field, which must therefore be
 * reachable from this package.
 */
package unnamed;

import com.obsavex.ui.authentication.AuthenticationActivity;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class AuthenticationActivity_MembersInjector {
  @InjectedFieldSignature("com.obsavex.ui.authentication.AuthenticationActivity.dataManager")
  public static void injectDataManager(AuthenticationActivity instance,
      ApiRequestManager dataManager) {
    instance.dataManager = dataManager;
  }
}
