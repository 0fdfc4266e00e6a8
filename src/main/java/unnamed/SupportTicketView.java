/*
 * The getters return the raw field text, which the presenter trims. The show methods that take an
 * int expect string resource ids; the others take ready text.
 */
package unnamed;

/**
 * The support ticket screen as its presenter sees it.
 */
public interface SupportTicketView {
    String getSubject();

    String getMessage();

    void clearErrors();

    void clearMessage();

    void showMessage(String message);

    void showLoginSnackbar(String message);

    void showToast(String messsage);

    void showFieldError(int res);

    void showSuccessMessage();

    void showSubjectError(int res);
}
