/*
 * Two calls the presenter can make to show or hide the screen's progress state.
 */
package unnamed;

/**
 * The purpose screen as its presenter sees it.
 */
public interface PurposeView {
    void showProgress();

    void hideProgress();
}
