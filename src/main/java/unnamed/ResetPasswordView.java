/*
 * The presenter reads getEmail, passes a string resource id to showEmailError and calls
 * onResetSuccess after a successful request.
 */
package unnamed;

/**
 * The password reset screen as its presenter sees it.
 */
public interface ResetPasswordView {
    void onResetSuccess();

    String getEmail();

    void showEmailError(int errorId);
}
