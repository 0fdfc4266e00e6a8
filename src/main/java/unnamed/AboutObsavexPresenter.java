/*
 * Lets the about screen hand its two link taps and its two page-opening requests to a presenter.
 */
package unnamed;

/**
 * What the about screen asks of its presenter.
 */
public interface AboutObsavexPresenter {
    void openPrivacyPolicy();

    void openTermsOfService();

    void onPrimaryLinkClicked();

    void onSecondaryLinkClicked();
}
