/*
 * Handles the port dialog's OK button. It parses the typed port and passes it to the activity's
 * presenter for validation against the loaded protocols. After that call returns, it copies the
 * text into the activity's manual port field, hides the keyboard and closes the dialog. Empty or
 * rejected input leaves the dialog open with an error on the field.
 */
package com.obsavex.ui.multi_port;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.obsavex.R;
import com.obsavex.core.common.Utilities;

public class PortDialogConfirmListener implements View.OnClickListener {
    public final DialogShowListener showListener;
    public final DialogInterface dialogInterface;

    public PortDialogConfirmListener(DialogShowListener dialogShowListener, DialogInterface dialogInterface) {
        this.showListener = dialogShowListener;
        this.dialogInterface = dialogInterface;
    }

    @Override
    public void onClick(View view) {
        if (!TextUtils.isEmpty(showListener.portInput.getText().toString())) {
            try {
                int value = Integer.parseInt(showListener.portInput.getText().toString());
                // If protocols were never loaded or no protocol is selected, the click does
                // nothing and the dialog stays open.
                if (!(showListener.activity.protocols == null || showListener.activity.selectedProtocol == null)) {
                    MultiPortActivity.getPresenter(showListener.activity).validatePort(showListener.activity.protocols, showListener.activity.selectedProtocol, value);
                    MultiPortActivity.getBinding(showListener.activity).textLight6.setText(showListener.portInput.getText().toString());
                    Utilities.hideKeyboardFor(showListener.activity.getBaseContext(), showListener.portInput);
                    this.dialogInterface.cancel();
                }
            } catch (IllegalArgumentException e) {
                showListener.portInput.setError(showListener.activity.getString(R.string.invalid_port));
            }
        } else {
            showListener.portInput.setError(showListener.activity.getString(R.string.invalid_port));
        }
    }
}
