/*
 * Gives the push-message service its ApiRequestManager by direct field assignment. The field is
 * named apiService but holds the same request-manager type the activities get.
 */
package unnamed;

import com.obsavex.data.push_notification.MessagingService;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class MessagingService_MembersInjector {
  @InjectedFieldSignature("com.obsavex.data.push_notification.MessagingService.apiService")
  public static void injectApiService(MessagingService instance,
      ApiRequestManager apiService) {
    instance.apiService = apiService;
  }
}
