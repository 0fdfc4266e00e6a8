/*
 * One callback hands the screen a title and a description to display.
 */
package unnamed;

/**
 * The what's-new screen as its presenter sees it.
 */
public interface WhatsNewView {
    void showContent(String title, String description);
}
