/*
 * Lets the presenter show the text of a server reply or an error without holding the screen class
 * itself.
 */
package unnamed;

/**
 * The GDPR terms screen as its presenter sees it.
 */
public interface GDPRTermsView {
    void showMessage(String message);
}
