/*
 * Three actions the login screen forwards to its presenter; none returns a result to the caller.
 */
package unnamed;

/**
 * What the login screen's buttons ask for.
 */
public interface LoginPresenter {
    void login();

    void openSignUp();

    void openForgotPassword();
}
