/*
 * Contract the feedback screen calls: record the chosen rating, then send the feedback.
 */
package unnamed;

/**
 * What the feedback screen asks of its presenter.
 */
public interface FeedbackPresenter {
    void setRating(int rating);

    void sendFeedback();
}
