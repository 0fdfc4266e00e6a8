/*
 * Runs the password-reset screen, where the user enters an email and asks for a reset. onCreate
 * inflates the data-bound layout, has the app component inject the request manager, then builds
 * the presenter from this activity, that manager and the binding, in that order. The reset button
 * hands control to the presenter, which can read the field back through getEmail and report
 * through showEmailError. Links for terms and privacy open in an external viewer, and back, up and
 * close each leave the screen.
 */
package com.obsavex.ui.authentication.resetPassword;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.core.common.Utilities;
import com.obsavex.domain.Constants;
import com.obsavex.ui.base.BaseActionBarActivity;
import com.obsavex.ui.main.MainActivity;

import javax.inject.Inject;

import unnamed.ApiRequestManager;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import unnamed.ResetPasswordBinding;
import unnamed.ResetPasswordPresenter;
import unnamed.ResetPasswordPresenterImpl;
import unnamed.ResetPasswordView;
import unnamed.LiveDataHelper;

public class ResetPasswordActivity extends BaseActionBarActivity implements ResetPasswordView {

    /**
     * Assigned in onCreate and read at click time through getPresenter, so it is null until
     * onCreate has run.
     */
    public ResetPasswordPresenter presenter;
    public ResetPasswordBinding binding;

    /**
     * Filled by injectResetPasswordActivity in onCreate; it has to be set before the presenter is
     * built, because it is passed into the presenter's constructor.
     */
    @Inject
    public ApiRequestManager presenterFactory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = (ResetPasswordBinding) DataBindingUtil.setContentView(this, R.layout.activity_reset_password);
        // Injection must come before the presenter is constructed below, or the presenter would
        // receive a null presenterFactory.
        AppController.Companion.getAppControllerFromActivity(this).getAppComponent().injectResetPasswordActivity(this);

        AppController application = (AppController) getApplication();

        presenter = new ResetPasswordPresenterImpl(this, this, presenterFactory, binding);

        // The if auto-unboxes the Boolean, so the observed values are expected to be non-null.
        new LiveDataHelper(this).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                // Dark status bar icons and a visible back button while the flag is set
                if (value){
                    // setSystemUiVisibility replaces the whole flag mask, and the false branch
                    // does not clear it, so once set the light status bar stays for this window.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    binding.btnBack.setVisibility(View.VISIBLE);
                }else {
                    binding.btnBack.setVisibility(View.GONE);
                }
            }
        });
        // Runs after the presenter exists, so the click listeners it attaches always find a
        // presenter.
        setupViews();
    }

    public void setupViews() {

        // The presenter is looked up when the button is clicked, not when the listener is
        // attached.
        binding.btnResetPassword.setOnClickListener(view -> getPresenter(ResetPasswordActivity.this).resetPassword());


        binding.etEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    binding.tilEmail.setDefaultHintTextColor(ColorStateList.valueOf(ContextCompat.getColor(ResetPasswordActivity.this, R.color.email_hint_text_color_focused)));
                }else {
                    binding.tilEmail.setDefaultHintTextColor(ColorStateList.valueOf(ContextCompat.getColor(ResetPasswordActivity.this, R.color.login_text_color)));
                }
            }
        });

        // Sets the starting unfocused hint colour, because the focus listener only fires when
        // focus changes.
        binding.tilEmail.setDefaultHintTextColor(ColorStateList.valueOf(ContextCompat.getColor(ResetPasswordActivity.this, R.color.login_text_color)));
        binding.tilEmail.setHintTextAppearance(R.style.hintTextAppearance);

        // Goes through onBackPressed so this button gets the same finish and slide animation as
        // the system back key.
        binding.btnBack.setOnClickListener(view -> onBackPressed());

        binding.tvTermsOfUse.setOnClickListener(view -> {
            openPage(ResetPasswordActivity.this, Constants.termsCondition);
        });

        binding.tvPrivacyPolicy.setOnClickListener(view -> {
            openPage(ResetPasswordActivity.this, Constants.privacyPolicy);
        });

    }

    public static void openPage(ResetPasswordActivity resetPasswordActivity, String urlKey) {
        resetPasswordActivity.openUrl(urlKey);
    }

    /**
     * urlKey is a key, not a URL: Utilities.getStringOrNull resolves it first. The resolved value
     * must be a non-null URL, because Uri.parse throws on null. startActivity throws if no
     * installed app handles the VIEW intent.
     */
    public final void openUrl(String urlKey) {
        String url = Utilities.getStringOrNull(this, urlKey);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    @Override
    public void onResetSuccess() {

    }

    @Override
    public String getEmail() {
        // Returns the raw text, untrimmed and possibly empty.
        return binding.etEmail.getText().toString();
    }

    @Override
    public void showEmailError(int errorId) {
        // errorId is a string resource id, shown in a one-line snackbar; the field's red text and
        // error stroke are then left in place.
        Utilities.showSingleLineSnackbar(this, getResources().getString(errorId));
        binding.etEmail.setTextColor(ContextCompat.getColor(ResetPasswordActivity.this, R.color.error_color));
        binding.tilEmail.setBoxStrokeColorStateList((AppCompatResources.getColorStateList(this, R.color.error_box_stroke_color)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.cross_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow behaves exactly like back.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.id_close:
                // Starts MainActivity without finishing this screen, so it stays on the back
                // stack.
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // overridePendingTransition is called right after finish so the slide animation applies to
        // this exit.
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard when the screen is destroyed, so it does not stay open after the
        // screen is gone.
        Utilities.hideKeyboard(this);
    }


    public static ResetPasswordPresenter getPresenter(ResetPasswordActivity resetPasswordActivity) {
        return resetPasswordActivity.presenter;
    }
}
