/*
 * Dagger member injection for the sign-up screen: injectPresenterFactory stores the graph's
 * ApiRequestManager in the activity's presenterFactory field, which stays unset until Dagger calls
 * it.
 */
package unnamed;

import com.obsavex.ui.authentication.signUp.SignUpActivity;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

/**
 * Static helpers write straight into the activity's lateinit fields.
 */
@QualifierMetadata
@DaggerGenerated
public final class SignUpActivity_MembersInjector {

  @InjectedFieldSignature("com.obsavex.ui.authentication.signUp.SignUpActivity.presenterFactory")
  public static void injectPresenterFactory(SignUpActivity instance, ApiRequestManager presenterFactory) {
    instance.presenterFactory = presenterFactory;
  }
}
