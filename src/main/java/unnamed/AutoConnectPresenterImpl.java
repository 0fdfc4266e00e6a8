/*
 * Keeps the auto-connect switch and its stored preference in step, with the plan check deciding
 * whether an on change is accepted.
 */
package unnamed;

import android.content.Context;

import com.obsavex.core.FreemiumManager;
import com.obsavex.core.common.Utilities;

/**
 * Saves the auto-connect switch as "auto_connect_chk". While the free plan does not allow
 * auto-connect, turning it on is refused and the switch goes back off.
 */
public class AutoConnectPresenterImpl implements AutoConnectPresenter {
    public final Context context;
    public final AutoConnectView view;
    public final ActivityAutoConnectBinding binding;

    public AutoConnectPresenterImpl(Context context, AutoConnectView view, ActivityAutoConnectBinding binding) {
        this.context = context;
        this.view = view;
        this.binding = binding;
    }

    @Override
    public void setAutoConnectEnabled(boolean isChecked) {
        // Only switching on is gated; switching off is always saved. On refusal the stored
        // preference is left as it was and the switch is put back to off.
        if (isChecked && !FreemiumManager.Companion.isAutoConnectAllowed()) {
            binding.autoConnectSwitch.setChecked(false);
            return;
        }
        Utilities.putBooleanPref(context, "auto_connect_chk", isChecked);
    }
}
