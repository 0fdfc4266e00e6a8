/*
 * start only warns when no one is logged in; submit validates the fields and sends the ticket.
 */
package unnamed;

/**
 * What the support ticket screen asks of its presenter.
 */
public interface SupportTicketPresenter {
    void start();

    void submit();
}
