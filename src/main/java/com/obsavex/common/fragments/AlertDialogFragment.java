/*
 * Builds a non-cancellable alert dialog in one of two forms: a titled dialog with positive and
 * negative buttons, or a single-button dialog with a fixed title and an HTML message. The static
 * factories store the texts in the argument bundle and keep the listener in a static field, and
 * onCreateDialog reads the bundle back to choose the form and which listener each button calls.
 */
package com.obsavex.common.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.text.Html;

import unnamed.DualActionListener;
import unnamed.SingleActionListener;

public class AlertDialogFragment extends DialogFragment{
    /**
     * Static, so every instance shares it: calling a factory again replaces the listener that any
     * earlier dialog will call.
     */
    private static SingleActionListener singleActionListener;
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private boolean showNegativeButton;
    private boolean useDualActionListener;
    private static DualActionListener dualActionListener;
    private static String callbackFlagKey;

    public AlertDialogFragment() {
        // Empty constructor
    }

    public static AlertDialogFragment newDualActionDialog(String title, String message, String positiveText, String negativeText, DualActionListener listener) {
        AlertDialogFragment frag = new AlertDialogFragment();

        Bundle args = new Bundle();
        // The message goes under the key "massage"; onCreateDialog reads the same key, so the two
        // must stay matched.
        args.putString("massage", message);
        args.putString("title", title);
        args.putString("txt_positive", positiveText);
        args.putString("txt_neg", negativeText);
        args.putBoolean("IS_NEGATIVE_BUTTON", true);
        // This flag, read back under the same key, makes the positive button call the dual-action
        // listener instead of the single-action one.
        args.putBoolean(callbackFlagKey, true);

        frag.setArguments(args);
        dualActionListener = listener;
        return frag;
    }

    public static AlertDialogFragment newSingleActionDialog(String message, String positiveText, SingleActionListener listener) {
        AlertDialogFragment frag = new AlertDialogFragment();

        Bundle args = new Bundle();
        args.putString("massage", message);
        // An empty title is stored, but the single-button form ignores it and always shows
        // "Alert!".
        args.putString("title", "");
        args.putString("txt_positive", positiveText);
        args.putBoolean("IS_NEGATIVE_BUTTON", false);

        frag.setArguments(args);
        singleActionListener = listener;

        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        if (getArguments() != null) {
            message  = getArguments().getString("massage");
            positiveText = getArguments().getString("txt_positive");
            negativeText = getArguments().getString("txt_neg");
            showNegativeButton = getArguments().getBoolean("IS_NEGATIVE_BUTTON");
            useDualActionListener = getArguments().getBoolean(callbackFlagKey);
            title = getArguments().getString("title");
            // Only a missing title falls back to "Alert"; the empty title stored by the
            // single-action factory is kept as is.
            if (title==null){
                title= "Alert";
            }
        }
        // Back presses and taps outside are ignored, so the dialog closes only through its
        // buttons.
        this.setCancelable(false);
        if (showNegativeButton) {
            return  new AlertDialog.Builder(getActivity(),AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if (useDualActionListener) {
                                dualActionListener.onPositive();
                            } else {
                                singleActionListener.onAction();
                            }
                            dismiss();
                        }
                    })
                    .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if(useDualActionListener){
                                dualActionListener.onNegative();
                            }else{
                                dismiss();
                            }
                        }
                    })
                    .create();
        } else {
            // Chosen when no negative button was requested; the title and message are rendered as
            // HTML.
            return  new AlertDialog.Builder(getActivity(),AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setTitle(Html.fromHtml("Alert!"))
                    .setMessage(Html.fromHtml(message))
                    .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            singleActionListener.onAction();
                            dismiss();
                        }
                    })
                    .create();
        }

    }
}
