/*
 * Dagger member injector that sets FeedbackActivity's feedbackService field to the given
 * ApiRequestManager. The direct assignment needs that field to be non-private.
 */
package unnamed;

import com.obsavex.ui.feedback.FeedbackActivity;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class FeedbackActivity_MembersInjector {
  @InjectedFieldSignature("com.obsavex.ui.feedback.FeedbackActivity.feedbackService")
  public static void injectFeedbackService(FeedbackActivity instance,
      ApiRequestManager feedbackService) {
    instance.feedbackService = feedbackService;
  }
}
