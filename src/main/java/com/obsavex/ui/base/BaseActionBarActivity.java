/*
 * Gives the app's toolbar screens a shared base. onCreate injects fields such as picasso through
 * the app component and prepares a non-cancelable "please wait" progress dialog. onStart asks
 * MoEngage to show in-app messages and nudges, and onStop and onDestroy dismiss the dialog if it
 * is showing. Subclasses call setupToolbar from their own onCreate, after inflating their layout,
 * to install a toolbar with the up arrow on. Home presses pop the fragment back stack, or finish
 * the activity when the stack is empty.
 */
package com.obsavex.ui.base;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obsavex.AppController;
import com.obsavex.R;
import com.moengage.inapp.MoEInAppHelper;
import com.obsavex.common.fragments.AlertDialogFragment;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import unnamed.DualActionListener;
import unnamed.SingleActionListener;

public class BaseActionBarActivity extends AppCompatActivity {
    /**
     * Created once in onCreate for subclasses to show; it is dismissed in onStop and onDestroy so
     * it does not outlive the visible activity.
     */
    public ProgressDialog progressDialog;
    @Inject
    public Picasso picasso;
    /**
     * Built in the constructor; when invoked, it recomputes the up arrow from the current back
     * stack depth.
     */
    public FragmentManager.OnBackStackChangedListener backStackListener;
    public BaseActionBarActivity() {
        backStackListener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                refreshHomeButton(BaseActionBarActivity.this);
            }
        };
    }
    /**
     * Static bridge so the listener's anonymous class can call updateHomeAsUp on its owning
     * activity.
     */
    public static void refreshHomeButton(BaseActionBarActivity activity) {
        activity.updateHomeAsUp();
    }

    // Finds the toolbar's untitled-id child TextView that shows the current title.
    public static TextView findTitleTextView(AppCompatActivity activity, Toolbar toolbar) {
        CharSequence title = null;
        ActionBar supportActionBar = activity.getSupportActionBar();
        if (supportActionBar != null) {
            title = supportActionBar.getTitle();
        }
        // The support action bar's title takes priority and the toolbar's own title is the
        // fallback; if both are empty there is nothing to match, so null is returned.
        if (TextUtils.isEmpty(title)) {
            title = toolbar.getTitle();
        }
        if (TextUtils.isEmpty(title)) {
            return null;
        }
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            final View child = toolbar.getChildAt(i);
            if (child == null) continue;
            if (child instanceof TextView) {
                final TextView textView = (TextView) child;
                CharSequence text = textView.getText();
                if (TextUtils.isEmpty(text)) continue;
                // Both conditions must hold, so a TextView showing the same text but carrying an
                // id is skipped.
                if (title.equals(text) && textView.getId() == View.NO_ID) {
                    return textView;
                }
            }
        }
        return null;
    }
    /**
     * Pops one fragment if there is any back stack entry; with zero entries it closes the
     * activity.
     */
    public final void handleBackNavigation() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
    /**
     * The up arrow shows only while the back stack has entries, for example count 2 shows it and
     * count 0 hides it. Any exception is swallowed.
     */
    public final void updateHomeAsUp() {
        try {
            final int count = getSupportFragmentManager().getBackStackEntryCount();
            if(getActionBar() != null) {
                getActionBar().setDisplayHomeAsUpEnabled(count > 0);
            }
        } catch (Exception ex) {
        }
    }
    /**
     * The title is set before setSupportActionBar so the support action bar picks it up. The up
     * arrow is always enabled here, and any exception leaves the toolbar partly configured without
     * reporting it.
     */
    public void setupToolbar(Toolbar toolBar, String title) {
        try {
            toolBar.setTitle(title);
            findTitleTextView(this, toolBar);
            setSupportActionBar(toolBar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Shows a one-button dialog labelled with the platform OK string under the tag "Dialog";
     * failures while showing are swallowed.
     */
    public void showDialog(String title, String message, SingleActionListener listener) {
        try {
            AlertDialogFragment dialogFragment = AlertDialogFragment.newSingleActionDialog(message, getString(android.R.string.ok), listener);
            dialogFragment.show(getSupportFragmentManager(), "Dialog");
        } catch (Exception ex) {
        }
    }

    /**
     * Shows a two-button dialog with the caller's labels under the same "Dialog" tag; failures are
     * swallowed.
     */
    public void showDialogWithButtons(String title, String message, String btn_yes, String btn_no, DualActionListener listener) {
        try {
            AlertDialogFragment dialogFragment = AlertDialogFragment.newDualActionDialog(title, message, btn_yes, btn_no, listener);
            dialogFragment.show(getSupportFragmentManager(), "Dialog");
        } catch (Exception ex) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAnalytics.getInstance(this);
        // Injection has to happen here, after super.onCreate, so the @Inject fields are set before
        // any subclass code uses them.
        AppController.Companion.getAppControllerFromActivity(this).getAppComponent().injectBaseActionBarActivity(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(R.style.MyAlertDialogStyle);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
    }

    @Override
    public void onStart() {
        super.onStart();
        MoEInAppHelper.getInstance().showInApp(getApplicationContext());
        MoEInAppHelper.getInstance().showNudge(getApplicationContext());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The dialog is dismissed only if it is showing, so stopping the activity with no dialog
        // open does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // The up button pops one fragment before it finishes the activity.
            this.handleBackNavigation();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
