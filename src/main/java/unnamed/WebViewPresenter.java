/*
 * Declares one call, through which the screen passes the address to open.
 */
package unnamed;

/**
 * What the in-app web page asks of its presenter.
 */
public interface WebViewPresenter {
    void load(String url);
}
