/*
 * The presenter reads the fields through the getters and reports problems through the show
 * methods, which take either a string resource id or ready text.
 */
package unnamed;

/**
 * The sign-up screen as its presenter sees it.
 */
public interface SignUpView {
    void showValidationError(int errorId);

    void clearFields();

    String getPasswordText();

    String getPassword();

    String getEmail();

    void showPasswordRulesError(int errorId);

    void showMessage(String message);

    void showError(String message);

    void showEmailError(int errorId);

    void showPasswordError(int errorId);

    void clearErrors();
}
