/*
 * The presenter passes this the HTML description of the tapped help item.
 */
package unnamed;

/**
 * The help screen as its presenter sees it.
 */
public interface HelpView {
    void showHtmlData(String htmlData);
}
