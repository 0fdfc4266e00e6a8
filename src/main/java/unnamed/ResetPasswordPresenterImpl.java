/*
 * Reads the address from the view and stops with a field error when it is blank or malformed.
 * Otherwise it hands the address to ApiRequestManager together with the activity's progressDialog,
 * and the callback reports the outcome as a snackbar on the activity.
 */
package unnamed;

import android.text.TextUtils;

import com.obsavex.R;
import com.obsavex.core.common.Utilities;
import com.obsavex.data.models.Header;
import com.obsavex.ui.authentication.resetPassword.ResetPasswordActivity;

/**
 * Checks the entered address and asks the server to send it a reset link.
 */
public class ResetPasswordPresenterImpl implements ResetPasswordPresenter {

    private final ResetPasswordView view;
    private final ResetPasswordActivity activity;
    private final ApiRequestManager dataManager;
    private final ResetPasswordBinding binding;

    public ResetPasswordPresenterImpl(ResetPasswordView view, ResetPasswordActivity activity,
            ApiRequestManager dataManager, ResetPasswordBinding binding) {
        this.view = view;
        this.activity = activity;
        this.dataManager = dataManager;
        this.binding = binding;
    }

    @Override
    public void resetPassword() {
        // Trimmed first so surrounding spaces neither fail validation nor reach the server;
        // getEmail must not return null.
        String email = view.getEmail().trim();
        // Blank input is caught before isValidEmail runs; e.g. "   " trims to empty and shows
        // invalid_email.
        if (TextUtils.isEmpty(email) || !Utilities.isValidEmail(email)) {
            view.showEmailError(R.string.invalid_email);
            return;
        }
        dataManager.forgotPassword(email, activity.progressDialog, new ResponseCallback<Header>() {
            @Override
            public void onSuccess(Header header) {
                Utilities.showSingleLineSnackbar(activity, activity.getString(R.string.reset_link_sent));
                view.onResetSuccess();
            }

            @Override
            public void onError(String error) {
                // onNetworkError and onFailure are not overridden, so their defaults bring those
                // messages here as well.
                Utilities.showSingleLineSnackbar(activity, error);
            }
        });
    }
}
