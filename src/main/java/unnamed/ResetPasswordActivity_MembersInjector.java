/*
 * Dagger member injection for the reset password screen: injectPresenterFactory assigns the
 * graph's ApiRequestManager to the activity's presenterFactory field, which stays unset until
 * Dagger calls it.
 */
package unnamed;

import com.obsavex.ui.authentication.resetPassword.ResetPasswordActivity;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

/**
 * Static helpers write straight into the activity's lateinit fields.
 */
@QualifierMetadata
@DaggerGenerated
public final class ResetPasswordActivity_MembersInjector {

  @InjectedFieldSignature("com.obsavex.ui.authentication.resetPassword.ResetPasswordActivity.presenterFactory")
  public static void injectPresenterFactory(ResetPasswordActivity instance, ApiRequestManager presenterFactory) {
    instance.presenterFactory = presenterFactory;
  }
}
