/*
 * Declares one call that takes no input and returns nothing.
 */
package unnamed;

/**
 * What the what's-new screen asks of its presenter.
 */
public interface WhatsNewContract {
    void loadWhatsNew();
}
