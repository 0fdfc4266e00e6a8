/*
 * Reads both fields through SignUpView, stops at the first invalid one, and only then calls
 * ApiRequestManager.signUp with the activity's progress dialog. The request is asynchronous:
 * signUp returns at once and the callback decides the rest. On success the returned UserModel goes
 * into preferences and into the connecting ConnectionProfile before the activity finishes. On
 * failure the server's message is shown and the screen stays open.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.obsavex.R;
import com.obsavex.core.common.Utilities;
import com.obsavex.data.models.UserModel;
import com.obsavex.ui.ConnectionProfile;
import com.obsavex.ui.authentication.signUp.SignUpActivity;
import com.obsavex.ui.main.MainActivity;

/**
 * Checks the entered address and password, creates the account through the API client and keeps
 * it as a login does. Opened from the plans screen, it hands back RESULT_OK so the purchase goes
 * on; otherwise it opens the main screen.
 */
public class SignUpPresenterImpl implements SignUpPresenter {

    private final SignUpView view;
    private final SignUpActivity activity;
    private final ApiRequestManager dataManager;
    private final SignUpBinding binding;

    public SignUpPresenterImpl(SignUpView view, SignUpActivity activity, ApiRequestManager dataManager,
            SignUpBinding binding) {
        this.view = view;
        this.activity = activity;
        this.dataManager = dataManager;
        this.binding = binding;
    }

    @Override
    public void signUp() {
        // Old errors are cleared first, so a field that now passes does not keep a message from an
        // earlier try.
        view.clearErrors();
        // Only the address is trimmed; the password is sent as typed, so spaces count in it.
        final String email = view.getEmail().trim();
        final String password = view.getPassword();
        // The address is checked before the password and only one error shows per tap: an empty
        // address and an empty password show just the address error.
        if (TextUtils.isEmpty(email) || !Utilities.isValidEmail(email)) {
            view.showEmailError(R.string.invalid_email);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            view.showPasswordError(R.string.empty_password);
            return;
        }
        dataManager.signUp(email, password, activity.progressDialog, new ResponseCallback<UserModel>() {
            @Override
            public void onSuccess(UserModel user) {
                // The account is stored before leaving, so the next screen already finds
                // client_id, the value SupportTicketPresenterImpl also reads.
                keepAccount(user);
                view.clearFields();
                // Without the extra, the default false sends the user on to MainActivity.
                if (activity.getIntent().getBooleanExtra("from_plans_screen", false)) {
                    activity.setResult(Activity.RESULT_OK);
                } else {
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("refresh_main_activity", true);
                    // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
                    // MainActivity in the task instead of stacking a second one on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                }
                // Runs on both paths, so the plans screen gets RESULT_OK only once this activity
                // closes.
                activity.finish();
            }

            @Override
            public void onError(String error) {
                // The typed fields are kept, so the user can try again.
                view.showError(error);
            }
        });
    }

    /**
     * Sets email_id, client_id and login_chk (true) in preferences. Then copies every account
     * field into the profile that ConnectionProfile.getConnectingProfile() returns, overwriting
     * what it held.
     */
    private void keepAccount(UserModel user) {
        Utilities.putStringPref(activity, "email_id", user.getEmail());
        Utilities.putStringPref(activity, "client_id", user.getClientId());
        Utilities.putBooleanPref(activity, "login_chk", true);
        ConnectionProfile profile = ConnectionProfile.getConnectingProfile();
        profile.setEmail(user.getEmail());
        profile.setClientId(user.getClientId());
        profile.setUuid(user.getUuid());
        profile.setUsername(user.getUsername());
        profile.setPlan(user.getPlan());
        profile.setExpiry(user.getExpiry());
        profile.setiIsPremium(user.getiIsPremium());
        profile.setsVPNUserName(user.getsVPNUserName());
        profile.setsVPNPassword(user.getsVPNPassword());
        profile.setIsTrialAvailable(user.getiIsTrialAvailable());
    }
}
