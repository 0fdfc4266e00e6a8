/*
 * Implemented by ResetPasswordPresenterImpl, whose resetPassword checks the typed address before
 * any request is sent.
 */
package unnamed;

/**
 * What the password reset screen's button asks for.
 */
public interface ResetPasswordPresenter {
    void resetPassword();
}
