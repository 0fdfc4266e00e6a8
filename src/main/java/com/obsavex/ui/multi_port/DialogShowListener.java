/*
 * Routes the port dialog's OK button to a PortDialogConfirmListener once the dialog is shown. It
 * carries the activity, dialog and port field that the listener reads.
 */
package com.obsavex.ui.multi_port;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;

public class DialogShowListener implements DialogInterface.OnShowListener {
    public final MultiPortActivity activity;
    public final AlertDialog dialog;
    public final TextInputEditText portInput;

    public DialogShowListener(MultiPortActivity activity, AlertDialog dialog, TextInputEditText portInput) {
        this.activity = activity;
        this.dialog = dialog;
        this.portInput = portInput;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // -1 is DialogInterface.BUTTON_POSITIVE, the OK button that the builder set up with a null
        // listener. The click handler set here replaces that listener.
        this.dialog.getButton(-1).setOnClickListener(new PortDialogConfirmListener(this, dialogInterface));
    }
}
