/*
 * Callback pair for a dialog's two buttons, so the implementer can react to whichever one the user
 * pressed.
 */
package unnamed;

/**
 * The buttons of a two-button AlertDialogFragment.
 */
public interface DualActionListener {
    void onPositive();

    void onNegative();
}
