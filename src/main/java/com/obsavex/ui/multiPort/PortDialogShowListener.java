/*
 * Holds the activity, the dialog and the port input so that PortDialogOkListener can reach them,
 * and installs that listener on the positive button when the dialog appears.
 */
package com.obsavex.ui.multiPort;

import android.content.DialogInterface;
import android.widget.Button;

import com.google.android.material.textfield.TextInputEditText;

import unnamed.v;

public class PortDialogShowListener implements DialogInterface.OnShowListener {
    public final TextInputEditText portInput;
    public final MultiPortActivity activity;
    public final v dialog;

    public PortDialogShowListener(MultiPortActivity activity, v dialog, TextInputEditText portInput) {
        this.activity = activity;
        this.dialog = dialog;
        this.portInput = portInput;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        Button saveButton = dialog.b(DialogInterface.BUTTON_POSITIVE);

        // Replacing the positive button's click listener means the dialog closes only when
        // PortDialogOkListener cancels it after a successful apply.
        saveButton.setOnClickListener(new PortDialogOkListener(this, dialogInterface));
    }
}
