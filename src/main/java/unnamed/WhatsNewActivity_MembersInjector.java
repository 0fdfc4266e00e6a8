/*
 * Dagger-generated injector with one static method, which assigns the given ApiRequestManager to
 * the activity's helper field. The annotation records that field's full name for Dagger.
 */
package unnamed;

import com.obsavex.ui.whats_new.WhatsNewActivity;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class WhatsNewActivity_MembersInjector {
  @InjectedFieldSignature("com.obsavex.ui.whats_new.WhatsNewActivity.helper")
  public static void injectHelper(WhatsNewActivity instance,
      ApiRequestManager helper) {
    instance.helper = helper;
  }
}
