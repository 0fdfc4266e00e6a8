/*
 * Lets Dagger assign the API client to the help activity's injectedHelper field, which
 * HelpPresenterImpl reads to load the help list. The helper only assigns and does no null check.
 */
package unnamed;

import com.obsavex.ui.help.HelpActivity;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class HelpActivity_MembersInjector {
  @InjectedFieldSignature("com.obsavex.ui.help.HelpActivity.injectedHelper")
  public static void injectInjectedHelper(HelpActivity instance,
      ApiRequestManager injectedHelper) {
    instance.injectedHelper = injectedHelper;
  }
}
