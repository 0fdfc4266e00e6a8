/*
 * Assigns the ApiRequestManager the component hands in to LoginActivity's dataManager. The
 * annotation records that field's full name for the injection tooling.
 */
package unnamed;

import com.obsavex.ui.authentication.login.LoginActivity;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

/**
 * Static helpers write straight into the activity's lateinit fields.
 */
@QualifierMetadata
@DaggerGenerated
public final class LoginActivity_MembersInjector {

  @InjectedFieldSignature("com.obsavex.ui.authentication.login.LoginActivity.dataManager")
  public static void injectDataManager(LoginActivity instance, ApiRequestManager dataManager) {
    instance.dataManager = dataManager;
  }
}
