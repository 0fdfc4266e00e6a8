/*
 * setAllowMode changes how the saved app set is read; onAppSelected toggles one package in it.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Takes the split tunnelling screen's mode and app choices.
 */
public interface SplitTunnelingPresenter {
    void setAllowMode(boolean allow);

    void onAppSelected(CheckBox checkBox, TextView appName, String packageName);
}
