/*
 * Receives each change of the auto-connect switch, with its new checked state.
 */
package unnamed;

/**
 * Takes the auto-connect switch's changes.
 */
public interface AutoConnectPresenter {
    void setAutoConnectEnabled(boolean isChecked);
}
