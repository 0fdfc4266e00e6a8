/*
 * Turns the chooser's three actions into activity launches from the host activity. Sign-up and
 * login each start their own screen and play the same enter/exit animation pair. Help hands the
 * support address to whichever app handles a view intent. No method returns a result or keeps
 * state between calls.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obsavex.R;
import com.obsavex.core.common.Utilities;
import com.obsavex.domain.Constants;
import com.obsavex.ui.authentication.AuthenticationActivity;
import com.obsavex.ui.authentication.login.LoginActivity;
import com.obsavex.ui.authentication.signUp.SignUpActivity;

/**
 * Opens sign-up or login over the chooser, or the support page (kept from the external links)
 * for help.
 */
public class AuthenticationPresenterImpl implements AuthenticationPresenter {

    private final AuthenticationView view;
    private final AuthenticationActivity activity;
    private final ActivityAuthenticationBinding binding;

    public AuthenticationPresenterImpl(AuthenticationView view, AuthenticationActivity activity,
            ActivityAuthenticationBinding binding) {
        this.view = view;
        this.activity = activity;
        this.binding = binding;
    }

    @Override
    public void openSignUp() {
        activity.startActivity(new Intent(activity, SignUpActivity.class));
        // overridePendingTransition applies to the transition just requested, so it has to follow
        // startActivity.
        activity.overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    @Override
    public void openLogin() {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    @Override
    public void openHelp() {
        // getStringOrNull can give null, and TextUtils.isEmpty is true for both null and "", so
        // with no support address help does nothing rather than firing an intent with an empty
        // Uri.
        String url = Utilities.getStringOrNull(activity, Constants.support);
        if (!TextUtils.isEmpty(url)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
