/*
 * Everything the presenter needs from the screen: reading the message and email text, clearing and
 * showing errors, toasts, a login prompt and the sent notice.
 */
package unnamed;

/**
 * The feedback screen as its presenter sees it.
 */
public interface FeedbackView {
    void clearErrors();

    String getMessage();

    void showToast(String message);

    void showErrorToast(String message);

    void showLoginPrompt(String message);

    void showFeedbackSent(String message);

    void showEmptyError(int error);

    void resetForm();

    String getFeedbackText();
}
