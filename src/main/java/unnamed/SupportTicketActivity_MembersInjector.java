package unnamed;

import com.obsavex.ui.support_ticket.SupportTicketActivity;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class SupportTicketActivity_MembersInjector implements MembersInjector<SupportTicketActivity> {
  private final Provider<ApiRequestManager> helperProvider;

  public SupportTicketActivity_MembersInjector(Provider<ApiRequestManager> helperProvider) {
    this.helperProvider = helperProvider;
  }

  public static MembersInjector<SupportTicketActivity> create(
      Provider<ApiRequestManager> helperProvider) {
    return new SupportTicketActivity_MembersInjector(helperProvider);
  }

  @Override
  public void injectMembers(SupportTicketActivity instance) {
    injectHelper(instance, helperProvider.get());
  }

  @InjectedFieldSignature("com.obsavex.ui.support_ticket.SupportTicketActivity.helper")
  public static void injectHelper(SupportTicketActivity instance,
      ApiRequestManager helper) {
    instance.helper = helper;
  }
}
