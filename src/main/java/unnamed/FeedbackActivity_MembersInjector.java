package unnamed;

import com.obsavex.ui.feedback.FeedbackActivity;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class FeedbackActivity_MembersInjector implements MembersInjector<FeedbackActivity> {
  private final Provider<ApiRequestManager> feedbackServiceProvider;

  public FeedbackActivity_MembersInjector(Provider<ApiRequestManager> feedbackServiceProvider) {
    this.feedbackServiceProvider = feedbackServiceProvider;
  }

  public static MembersInjector<FeedbackActivity> create(
      Provider<ApiRequestManager> feedbackServiceProvider) {
    return new FeedbackActivity_MembersInjector(feedbackServiceProvider);
  }

  @Override
  public void injectMembers(FeedbackActivity instance) {
    injectFeedbackService(instance, feedbackServiceProvider.get());
  }

  @InjectedFieldSignature("com.obsavex.ui.feedback.FeedbackActivity.feedbackService")
  public static void injectFeedbackService(FeedbackActivity instance,
      ApiRequestManager feedbackService) {
    instance.feedbackService = feedbackService;
  }
}
