/*
 * Checks the feedback form in order: the message, then the email if its field is visible, then a
 * stored client id. Only after all pass does it call ApiRequestManager.sendFeedback with the
 * rating, and each outcome of the call goes back to FeedbackView. The rating lives in a static
 * field, so every instance shares it and it outlives the screen.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.obsavex.R;
import com.obsavex.core.common.Utilities;
import com.obsavex.data.models.Header;
import com.obsavex.ui.feedback.FeedbackActivity;

/**
 * Keeps the picked rating, shows it on the five images and sends the rating with the message as
 * the signed-in (or freemium) client through the API client.
 */
public class FeedbackPresenterImpl implements FeedbackPresenter {

    /**
     * Because this is static, a new presenter starts from the last rating set, or 1 if none was
     * set, and sendFeedback reads it.
     */
    public static int selectedRating = 1;

    private final FeedbackView view;
    private final FeedbackActivity activity;
    private final ApiRequestManager feedbackService;
    private final ActivityFeedbackBinding binding;

    public FeedbackPresenterImpl(FeedbackView view, FeedbackActivity activity, ApiRequestManager feedbackService,
            ActivityFeedbackBinding binding) {
        this.view = view;
        this.activity = activity;
        this.feedbackService = feedbackService;
        this.binding = binding;
    }

    @Override
    public void setRating(int rating) {
        // Exactly one image shows as active: rating 3 lights image 3 and dims the rest. A value
        // outside 1-5 dims all five but is still stored and sent.
        selectedRating = rating;
        binding.rating1Image.setImageResource(rating == 1 ? R.drawable.ic_feedback1_active : R.drawable.ic_feedback1_inactive);
        binding.rating2Image.setImageResource(rating == 2 ? R.drawable.ic_feedback2_active : R.drawable.ic_feedback2_inactive);
        binding.rating3Image.setImageResource(rating == 3 ? R.drawable.ic_feedback3_active : R.drawable.ic_feedback3_inactive);
        binding.rating4Image.setImageResource(rating == 4 ? R.drawable.ic_feedback4_active : R.drawable.ic_feedback4_inactive);
        binding.rating5Image.setImageResource(rating == 5 ? R.drawable.ic_feedback5_active : R.drawable.ic_feedback5_inactive);
    }

    /**
     * The email field is shown only to freemium users who are not logged in; they must fill it.
     * Without a client id (no account, no freemium account) the user is asked to log in.
     */
    @Override
    public void sendFeedback() {
        view.clearErrors();
        // The message is trimmed first, so one made only of spaces counts as empty.
        String message = view.getMessage().trim();
        if (TextUtils.isEmpty(message)) {
            binding.messageInput.setError(activity.getString(R.string.empty_feedback));
            return;
        }
        // The email check runs only while the field is visible, and getFeedbackText supplies the
        // email text.
        if (binding.emailInput.getVisibility() == View.VISIBLE && !Utilities.isValidEmail(view.getFeedbackText().trim())) {
            view.showEmptyError(R.string.invalid_email);
            return;
        }
        String clientId = Utilities.getStringPref(activity, "client_id");
        // A null or empty client id stops here, before any request is made.
        if (TextUtils.isEmpty(clientId)) {
            view.showLoginPrompt(activity.getString(R.string.login_to_send_feedback));
            return;
        }
        // The service receives the activity's progress dialog together with the callback. On
        // success the callback shows the message from the returned header.
        feedbackService.sendFeedback(selectedRating, message, clientId, activity.progressDialog, new ResponseCallback<Header>() {
            @Override
            public void onSuccess(Header header) {
                view.showFeedbackSent(header.getMessage());
            }

            @Override
            public void onError(String error) {
                view.showErrorToast(error);
            }

            @Override
            public void onNetworkError(String message) {
                view.showToast(message);
            }
        });
    }
}
