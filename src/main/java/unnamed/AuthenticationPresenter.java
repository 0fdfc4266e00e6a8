/*
 * The three navigation actions the chooser screen can trigger: sign-up, login and help.
 */
package unnamed;

/**
 * What the sign-up / login chooser asks of its presenter.
 */
public interface AuthenticationPresenter {
    void openSignUp();

    void openLogin();

    void openHelp();
}
