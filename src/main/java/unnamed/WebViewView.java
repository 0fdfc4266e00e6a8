package unnamed;

/**
 * The in-app web page as its presenter sees it.
 */
public interface WebViewView {
}
