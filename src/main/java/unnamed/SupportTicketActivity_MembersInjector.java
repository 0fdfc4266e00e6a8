/*
 * Dagger's static helper that writes SupportTicketActivity's helper field directly with the
 * ApiRequestManager, so that field cannot be private.
 */
package unnamed;

import com.obsavex.ui.support_ticket.SupportTicketActivity;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class SupportTicketActivity_MembersInjector {
  @InjectedFieldSignature("com.obsavex.ui.support_ticket.SupportTicketActivity.helper")
  public static void injectHelper(SupportTicketActivity instance,
      ApiRequestManager helper) {
    instance.helper = helper;
  }
}
