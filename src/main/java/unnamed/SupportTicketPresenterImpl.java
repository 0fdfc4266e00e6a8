/*
 * Both entry points read client_id from preferences, the value that sign-up stores. start only
 * warns, while submit refuses to send without it. submit checks the subject, then the message,
 * then the client id, stopping at the first failure. It then calls
 * ApiRequestManager.createSupportTicket, whose callback sends server errors to a toast and network
 * errors to a message.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.obsavex.R;
import com.obsavex.core.common.Utilities;
import com.obsavex.data.retrofit_responses.MessageResponse;
import com.obsavex.ui.support_ticket.SupportTicketActivity;

/**
 * Opens a ticket for the signed-in (or freemium) client: the subject (shown to freemium users
 * who are not logged in) and the message make the ticket body, sent with this device's name.
 */
public class SupportTicketPresenterImpl implements SupportTicketPresenter {

    private final SupportTicketView view;
    private final SupportTicketActivity activity;
    private final ApiRequestManager helper;
    private final ActivitySupportTicketBinding binding;

    public SupportTicketPresenterImpl(SupportTicketView view, SupportTicketActivity activity, ApiRequestManager helper,
            ActivitySupportTicketBinding binding) {
        this.view = view;
        this.activity = activity;
        this.helper = helper;
        this.binding = binding;
    }

    /**
     * A ticket needs a client id: without an account the user is asked to log in first.
     */
    @Override
    public void start() {
        // Only a warning; the screen stays usable, and submit checks again.
        if (TextUtils.isEmpty(Utilities.getStringPref(activity, "client_id"))) {
            view.showLoginSnackbar(activity.getString(R.string.login_to_create_ticket));
        }
    }

    @Override
    public void submit() {
        view.clearErrors();
        String subject = view.getSubject().trim();
        String message = view.getMessage().trim();
        // The subject field's visibility decides both whether the subject is required and whether
        // it becomes part of the body.
        boolean withSubject = binding.subjectInput.getVisibility() == View.VISIBLE;
        if (withSubject && TextUtils.isEmpty(subject)) {
            view.showSubjectError(R.string.empty_subject);
            return;
        }
        if (TextUtils.isEmpty(message)) {
            view.showFieldError(R.string.empty_message);
            return;
        }
        // Read again at send time rather than kept from start.
        String clientId = Utilities.getStringPref(activity, "client_id");
        if (TextUtils.isEmpty(clientId)) {
            view.showLoginSnackbar(activity.getString(R.string.login_to_create_ticket));
            return;
        }
        // For example, subject "Refund" and message "Charged twice" give "Refund\n\nCharged
        // twice"; a hidden subject leaves just the message.
        String body = withSubject ? subject + "\n\n" + message : message;
        // The device name is Build.MANUFACTURER and Build.MODEL joined by one space.
        helper.createSupportTicket(clientId, body, Build.MANUFACTURER + " " + Build.MODEL, activity.progressDialog,
                new ResponseCallback<MessageResponse>() {
                    @Override
                    public void onSuccess(MessageResponse response) {
                        view.showSuccessMessage();
                    }

                    @Override
                    public void onError(String error) {
                        view.showToast(error);
                    }

                    @Override
                    public void onNetworkError(String message) {
                        view.showMessage(message);
                    }
                });
    }
}
