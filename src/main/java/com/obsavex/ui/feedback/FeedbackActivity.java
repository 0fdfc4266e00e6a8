/*
 * Runs the feedback form, where the user picks one of five rating icons, writes a message and, in
 * some cases, an email, then sends it. Input goes to a presenter built with the injected
 * ApiRequestManager and the binding. The presenter answers through the FeedbackView callbacks
 * here, which show snackbars, field errors, a login prompt or a success message. The selected
 * rating lives in a static field on FeedbackPresenterImpl, so onCreate and resetForm both set it
 * back to 1, and resetForm also makes the first icon the only active one.
 */
package com.obsavex.ui.feedback;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.core.FreemiumManager;
import com.obsavex.core.common.Utilities;
import com.obsavex.ui.authentication.login.LoginActivity;
import com.obsavex.ui.base.BaseActionBarActivity;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.listeners.ActionClickListener;

import javax.inject.Inject;

import unnamed.ActivityFeedbackBinding;
import unnamed.Analytics;
import unnamed.ApiRequestManager;
import androidx.databinding.DataBindingUtil;
import androidx.core.content.ContextCompat;
import unnamed.FeedbackPresenter;
import unnamed.FeedbackPresenterImpl;
import unnamed.FeedbackView;
import unnamed.LiveDataHelper;
import androidx.lifecycle.Observer;

public class FeedbackActivity extends BaseActionBarActivity implements FeedbackView {
    public FeedbackPresenter presenter;
    public ActivityFeedbackBinding mBinding;
    /**
     * Filled by the injection call in onCreate and handed to the presenter, so injection must come
     * before the presenter is built.
     */
    @Inject
    public ApiRequestManager feedbackService;
    /**
     * Each rating icon sends its fixed value from 1 to 5 to the presenter. The send button
     * delegates to the presenter, a click on the message field clears both field errors, and email
     * focus switches the hint colour.
     */
    public void setupRatingListeners() {
        mBinding.rating1Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.setRating(1);
            }
        });
        mBinding.rating2Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.setRating(2);
            }
        });
        mBinding.rating3Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.setRating(3);
            }
        });
        mBinding.rating4Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.setRating(4);
            }
        });
        mBinding.rating5Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.setRating(5);
            }
        });
        mBinding.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.sendFeedback();
            }
        });
        mBinding.messageInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearErrors();
            }
        });
        mBinding.emailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The hint uses the focused colour while the email field has focus and reverts to
                // the login text colour when focus leaves.
                if (hasFocus) {
                    mBinding.emailInputLayout.setDefaultHintTextColor(ColorStateList.valueOf(ContextCompat.getColor(FeedbackActivity.this, R.color.email_hint_text_color_focused)));
                } else {
                    mBinding.emailInputLayout.setDefaultHintTextColor(ColorStateList.valueOf(ContextCompat.getColor(FeedbackActivity.this, R.color.login_text_color)));
                }
            }
        });
    }
    @Override
    public void clearErrors() {
        mBinding.emailInput.setError(null);
        mBinding.messageInput.setError(null);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_feedback);
        // Must come before the presenter is constructed, because feedbackService is passed into
        // it.
        AppController.Companion.getAppControllerFromActivity(this).getAppComponent().injectFeedbackActivity(this);
        AppController controller = (AppController) this.getApplication();
        presenter = new FeedbackPresenterImpl(this, this, feedbackService, mBinding);
        setupToolbar(mBinding.toolbar, getResources().getString(R.string.feedback));
        // The email field is shown only when freemium is enabled and the "login_chk" preference is
        // false; otherwise the field and its layout are both hidden.
        if (FreemiumManager.Companion.isEnabled() && !Utilities.getBooleanPref(AppController.Companion.getInstance(), "login_chk")) {
            mBinding.emailInputLayout.setVisibility(View.VISIBLE);
            mBinding.emailInput.setVisibility(View.VISIBLE);
        } else {
            mBinding.emailInputLayout.setVisibility(View.GONE);
            mBinding.emailInput.setVisibility(View.GONE);
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.title_bar));
        LiveDataHelper ldh = new LiveDataHelper(this);
        // Tied to this activity's lifecycle. A true value switches the decor view to a light
        // status bar, which replaces any other system UI flags, and false leaves the flags as they
        // are.
        ldh.observe(this, new Observer<Boolean>() {

            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    getWindow().getDecorView().setSystemUiVisibility(View. SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        });
        setupRatingListeners();
        // The static rating is reset on each creation so a value left from an earlier screen does
        // not carry over.
        FeedbackPresenterImpl.selectedRating = 1;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Logs the screen view on every resume, so returning from the login screen logs it again.
        Analytics.INSTANCE.logScreen("Feedback", FeedbackActivity.class.getSimpleName());
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard as the activity is torn down.
        Utilities.hideKeyboard(this);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Home goes through onBackPressed so it gets the same slide animation and keyboard
            // hiding as back.
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        Utilities.hideKeyboard(this);
    }
    @Override
    public String getMessage() {
        // Returns the raw message text without trimming, so an empty field gives an empty string.
        return mBinding.messageInput.getText().toString();
    }
    @Override
    public void showToast(String message) {
        Utilities.showErrorSnackbar(this, message);
    }
    @Override
    public void showErrorToast(String message) {
        // Shows the fixed feedback error string in an error snackbar.
        Utilities.showErrorSnackbar(this, getString(R.string.feedback_error_message));
    }
    @Override
    public void showLoginPrompt(String message) {
        // The snackbar action opens LoginActivity on top of this screen with the enter and exit
        // animations, so the form is kept for the user's return.
        Utilities.showActionSnackbar(FeedbackActivity.this, message, getResources().getString(R.string.login_now), new ActionClickListener() {
            @Override
            public void onActionClicked(Snackbar snackbar) {
                Intent in = new Intent(FeedbackActivity.this, LoginActivity.class);
                startActivity(in);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
    }
    @Override
    public void showFeedbackSent(String message) {
        // Shows the fixed success string, and only pressing its OK action clears the form.
        Utilities.showActionSnackbar(FeedbackActivity.this, getString(R.string.feedback_success_message), getResources().getString(R.string.ok), new ActionClickListener() {
            @Override
            public void onActionClicked(Snackbar snackbar) {
                resetForm();
            }
        });
    }
    @Override
    public void showEmptyError(int error) {
        mBinding.emailInput.requestFocus();
        mBinding.emailInput.setError(getResources().getString(error));
        mBinding.emailInputLayout.setBackgroundColor(Color.parseColor("#ff0000"));
    }
    @Override
    public void resetForm() {
        mBinding.messageInput.setText("");
        FeedbackPresenterImpl.selectedRating = 1;
        mBinding.rating1Image.setImageResource(R.drawable.ic_feedback1_active);
        mBinding.rating2Image.setImageResource(R.drawable.ic_feedback2_inactive);
        mBinding.rating3Image.setImageResource(R.drawable.ic_feedback3_inactive);
        mBinding.rating4Image.setImageResource(R.drawable.ic_feedback4_inactive);
        mBinding.rating5Image.setImageResource(R.drawable.ic_feedback5_inactive);
    }
    @Override
    public String getFeedbackText() {
        // Returns the email input's current text.
        return mBinding.emailInput.getText().toString();
    }


}
