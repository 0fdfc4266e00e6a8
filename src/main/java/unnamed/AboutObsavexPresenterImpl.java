/*
 * Turns taps on the about screen's links into browser launches. Both click handlers fall through
 * to the open methods, and each open method passes a Constants key to openPage. openPage looks the
 * address up through Utilities and starts an ACTION_VIEW intent from the activity. When no address
 * is found, it does nothing.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obsavex.core.common.Utilities;
import com.obsavex.domain.Constants;
import com.obsavex.ui.about_obsavex.AboutObsavexActivity;

/**
 * Opens the privacy policy (first link) and the terms of service (second link) in the browser,
 * at the addresses the app keeps from its external links.
 */
public class AboutObsavexPresenterImpl implements AboutObsavexPresenter {

    private final AboutObsavexView view;
    private final AboutObsavexActivity activity;
    private final ActivityAboutObsavexBinding binding;

    public AboutObsavexPresenterImpl(AboutObsavexView view, AboutObsavexActivity activity,
            ActivityAboutObsavexBinding binding) {
        this.view = view;
        this.activity = activity;
        this.binding = binding;
    }

    @Override
    public void openPrivacyPolicy() {
        openPage(Constants.privacyPolicy);
    }

    @Override
    public void openTermsOfService() {
        openPage(Constants.termsCondition);
    }

    @Override
    public void onPrimaryLinkClicked() {
        openPrivacyPolicy();
    }

    @Override
    public void onSecondaryLinkClicked() {
        openTermsOfService();
    }

    private void openPage(String urlKey) {
        String url = Utilities.getStringOrNull(activity, urlKey);
        // TextUtils.isEmpty is true for both null and empty strings, so a tap with no stored
        // address starts nothing and reports nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
