/*
 * Callbacks the presenter uses to read the two fields and report each outcome. Error methods take
 * either string resource ids or server-supplied text.
 */
package unnamed;

/**
 * The login screen as its presenter sees it.
 */
public interface LoginView {
    void showEmailError(int id);

    void resetFieldColors();

    void showNetworkError(String message);

    void showErrorToast(int id);

    String getEmail();

    String getPassword();

    void onLoginFinished();

    void showLoginFailed(String message);
}
