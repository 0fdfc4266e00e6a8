/*
 * Handles OK in the manual-port dialog, reaching the activity's state through the
 * PortDialogShowListener that created it. Empty input, or input that fails to parse, sets an
 * "invalid port" error and keeps the dialog open. A parsed port is applied only once the activity
 * has both its protocol list and a selected protocol; the dialog then closes and the port is
 * copied into the activity's field.
 */
package com.obsavex.ui.multiPort;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.obsavex.R;
import com.obsavex.common.Utilities;

public class PortDialogOkListener implements View.OnClickListener {
    public final PortDialogShowListener showListener;
    public final DialogInterface dialogInterface;

    public PortDialogOkListener(PortDialogShowListener showListener, DialogInterface dialogInterface) {
        this.showListener = showListener;
        this.dialogInterface = dialogInterface;
    }

    @Override
    public void onClick(View view) {
        // Empty text is rejected before parsing, so Integer.parseInt never sees an empty string.
        if (!TextUtils.isEmpty(showListener.portInput.getText().toString())) {
            try {
                int portNumber = Integer.parseInt(showListener.portInput.getText().toString());
                // If the protocols have not loaded, nothing happens: no error is shown and the
                // dialog stays open.
                if (showListener.activity.protocols != null && showListener.activity.selectedProtocol != null) {
                    MultiPortActivity.getPresenter(showListener.activity).applyCustomPort(showListener.activity.protocols, showListener.activity.selectedProtocol, portNumber);
                    // The text is copied only after the presenter call returns, so a rejected port
                    // never reaches the field that onDestroy saves.
                    MultiPortActivity.getBinding(showListener.activity).etPortNumber.setText(showListener.portInput.getText().toString());
                    Utilities.hideKeyboardForView(showListener.activity.getBaseContext(), showListener.portInput);
                    dialogInterface.cancel();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                showListener.portInput.setError(showListener.activity.getString(R.string.invalid_port));
            }
        } else {
            showListener.portInput.setError(showListener.activity.getString(R.string.invalid_port));
        }
    }
}
