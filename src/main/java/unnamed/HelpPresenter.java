/*
 * Splits the work between the list page (initHelpList, item, header and footer taps) and the
 * answer page (loadHtml). Each page passes in its own binding.
 */
package unnamed;

/**
 * What the help screen and its two pages ask of their presenter.
 */
public interface HelpPresenter {
    void initHelpList(FragmentHelpBinding binding);

    void onHelpItemClick(int position);

    void onFooterClick();

    void onHeaderClick();

    void loadHtml(String htmlData, FragmentHelpBrowserBinding binding);
}
