package unnamed;

import com.obsavex.data.push_notification.MessagingService;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class MessagingService_MembersInjector implements MembersInjector<MessagingService> {
  private final Provider<ApiRequestManager> apiServiceProvider;

  public MessagingService_MembersInjector(Provider<ApiRequestManager> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<MessagingService> create(
      Provider<ApiRequestManager> apiServiceProvider) {
    return new MessagingService_MembersInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(MessagingService instance) {
    injectApiService(instance, apiServiceProvider.get());
  }

  @InjectedFieldSignature("com.obsavex.data.push_notification.MessagingService.apiService")
  public static void injectApiService(MessagingService instance,
      ApiRequestManager apiService) {
    instance.apiService = apiService;
  }
}
