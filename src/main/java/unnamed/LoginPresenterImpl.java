/*
 * Validates the login form, then calls ApiRequestManager.login with a callback. On success it
 * stores the account in preferences and in the shared connecting profile, then opens the main
 * screen. Each kind of failure goes to its own view method. Sign-up and password reset just start
 * their activities with the same slide transition.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.obsavex.R;
import com.obsavex.core.common.Utilities;
import com.obsavex.data.models.UserModel;
import com.obsavex.ui.ConnectionProfile;
import com.obsavex.ui.authentication.login.LoginActivity;
import com.obsavex.ui.authentication.resetPassword.ResetPasswordActivity;
import com.obsavex.ui.authentication.signUp.SignUpActivity;
import com.obsavex.ui.main.MainActivity;

/**
 * Checks the entered address and password, signs in through the API client and keeps the
 * account the server returns, as the splash screen's silent re-login does.
 */
public class LoginPresenterImpl implements LoginPresenter {

    private final LoginView view;
    private final LoginActivity activity;
    private final ApiRequestManager dataManager;
    private final ActivityLoginBinding binding;

    public LoginPresenterImpl(LoginView view, LoginActivity activity, ApiRequestManager dataManager,
            ActivityLoginBinding binding) {
        this.view = view;
        this.activity = activity;
        this.dataManager = dataManager;
        this.binding = binding;
    }

    @Override
    public void login() {
        // Colours are reset first, so an error marked by an earlier attempt does not linger once
        // this attempt passes.
        view.resetFieldColors();
        final String email = view.getEmail();
        final String password = view.getPassword();
        // The address is checked before the password, so with both fields wrong only the email
        // error shows and no request is sent.
        if (TextUtils.isEmpty(email) || !Utilities.isValidEmail(email)) {
            view.showEmailError(R.string.invalid_email);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            view.showErrorToast(R.string.empty_password);
            return;
        }
        // The activity's progress dialog goes along with the request, and the outcome arrives
        // later through one of the three callback methods below.
        dataManager.login(email, password, activity.progressDialog, new ResponseCallback<UserModel>() {
            @Override
            public void onSuccess(UserModel user) {
                // The account is stored before the main screen starts, so anything it reads from
                // preferences or the profile already sees the new user.
                keepAccount(user);
                view.onLoginFinished();
                Intent intent = new Intent(activity, MainActivity.class);
                // The extra asks MainActivity to refresh; CLEAR_TOP closes activities above an
                // existing MainActivity instead of stacking a second one.
                intent.putExtra("refresh_main_activity", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                // Finishing removes the login screen, so Back from the main screen does not return
                // here.
                activity.finish();
            }

            @Override
            public void onError(String error) {
                // A server refusal and a network failure reach separate view methods, so the
                // screen can word them differently.
                view.showLoginFailed(error);
            }

            @Override
            public void onNetworkError(String message) {
                view.showNetworkError(message);
            }
        });
    }

    /**
     * Keeps the signed-in account in the preferences and the connecting profile.
     */
    private void keepAccount(UserModel user) {
        // login_chk is written true together with the address and client id, all taken from the
        // server's reply rather than the typed text.
        Utilities.putStringPref(activity, "email_id", user.getEmail());
        Utilities.putStringPref(activity, "client_id", user.getClientId());
        Utilities.putBooleanPref(activity, "login_chk", true);
        // The connecting profile is a shared object, so these setters change state that other code
        // reads. Every field is overwritten with whatever the reply holds, null included.
        ConnectionProfile profile = ConnectionProfile.getConnectingProfile();
        profile.setEmail(user.getEmail());
        profile.setClientId(user.getClientId());
        profile.setUuid(user.getUuid());
        profile.setUsername(user.getUsername());
        profile.setFirstname(user.getFirstname());
        profile.setLastname(user.getLastname());
        profile.setPlan(user.getPlan());
        profile.setExpiry(user.getExpiry());
        profile.setiIsPremium(user.getiIsPremium());
        profile.setsVPNUserName(user.getsVPNUserName());
        profile.setsVPNPassword(user.getsVPNPassword());
        profile.setsSKU(user.getsSKU());
        profile.setsGUID(user.getsGUID());
        profile.setIsTrialAvailable(user.getiIsTrialAvailable());
        profile.setiIsUserMapped(user.getiIsUserMapped());
    }

    @Override
    public void openSignUp() {
        // Unlike after a successful login, the login screen stays on the stack beneath sign-up.
        activity.startActivity(new Intent(activity, SignUpActivity.class));
        activity.overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    @Override
    public void openForgotPassword() {
        activity.startActivity(new Intent(activity, ResetPasswordActivity.class));
        activity.overridePendingTransition(R.anim.enter, R.anim.exit);
    }
}
