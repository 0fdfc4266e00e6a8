/*
 * One callback with no arguments, run when that single button is pressed.
 */
package unnamed;

/**
 * The button of a one-button AlertDialogFragment.
 */
public interface SingleActionListener {
    void onAction();
}
