/*
 * One call, fired by the sign-up button, that starts validation and account creation.
 */
package unnamed;

/**
 * What the sign-up screen's button asks for.
 */
public interface SignUpPresenter {
    void signUp();
}
