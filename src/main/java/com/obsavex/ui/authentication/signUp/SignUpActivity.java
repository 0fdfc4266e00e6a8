/*
 * Runs the sign-up screen: it collects an email and a password and hands them to a presenter,
 * which it builds after dependency injection in the same order as the reset screen. Edits to
 * either field run validateInput. The email field strips spaces as the user types, and an eye icon
 * toggles whether the password is shown. The sign-up button first needs
 * Utilities.passesSecurityCheck, otherwise it shows a connect-to-internet dialog. The presenter
 * reads the fields through getEmail and getPassword and reports back through the show*Error
 * methods and clearErrors, which undo each other's colour changes. When freemium mode is on, a
 * stored email is filled in at startup.
 */
package com.obsavex.ui.authentication.signUp;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.core.FreemiumManager;
import com.obsavex.core.common.Utilities;
import com.obsavex.domain.Constants;
import com.obsavex.ui.authentication.login.LoginActivity;
import com.obsavex.ui.base.BaseActionBarActivity;
import com.obsavex.ui.main.MainActivity;

import javax.inject.Inject;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import unnamed.ApiRequestManager;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import unnamed.SignUpBinding;
import unnamed.SignUpPresenter;
import unnamed.SignUpPresenterImpl;
import unnamed.SignUpView;
import unnamed.LiveDataHelper;

public class SignUpActivity extends BaseActionBarActivity implements SignUpView {

    public SignUpBinding binding;
    /**
     * Assigned in onCreate after injection and read when the sign-up button is clicked, through
     * getPresenter.
     */
    public SignUpPresenter presenter;

    /**
     * Injected in onCreate and passed into SignUpPresenterImpl, so injection must run first.
     */
    @Inject
    public ApiRequestManager presenterFactory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = (SignUpBinding) DataBindingUtil.setContentView(this, R.layout.activity_sign_up);

        // Must come before the presenter is constructed, because presenterFactory is read there.
        AppController.Companion.getAppControllerFromActivity(this).getAppComponent().injectSignUpActivity(this);

        AppController application = (AppController) getApplication();

        presenter = new SignUpPresenterImpl(this, this, presenterFactory, binding);

        // Only a true value changes anything; false leaves the status bar flags as they were.
        new LiveDataHelper(this).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                // Dark status bar icons while the flag is set
                if (value){
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        });

        // Attaches the TextWatchers before the prefill below, so that prefill passes through them.
        setupViews();

        binding.etPassword.setTag(0);

        // TextUtils.isEmpty treats null as empty, so a missing stored email leaves the field
        // blank. Setting the text fires the email watcher, which strips spaces and runs
        // validateInput.
        if (FreemiumManager.Companion.getEnabled()){
            if (!TextUtils.isEmpty(Utilities.getStringOrNull(this, "freemium_user_email"))){
                binding.etEmail.setText(Utilities.getStringOrNull(this, "freemium_user_email"));
            }
        }
    }

    public void setupViews() {

        Utilities.getStringOrNull(this, Constants.termsCondition);
        Utilities.getStringOrNull(this, Constants.privacyPolicy);

        getString(R.string.lbl_terms_label);

        binding.btnBack.setOnClickListener(view -> {
            // getBoolean defaults to false, so the plain back path is taken only when the
            // launching intent explicitly set from_plans_screen to true.
            if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("from_plans_screen")) {
                onBackPressed();
            } else {
                // If the login_chk preference is false, the user goes to MainActivity and this
                // screen finishes; otherwise it is a normal back.
                if (!Utilities.getBooleanPref(this, "login_chk")) {
                    startActivity(new Intent(SignUpActivity.this, MainActivity.class));
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                    finish();
                } else {
                    onBackPressed();
                }
            }
        });

        binding.etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every password edit, including the one clearFields makes.
                validateInput();
            }
        });

        // Alternates on the parity of a counter kept by this listener. On the first tap (count 0)
        // the password is shown in plain text and the icon is tinted with the accent colour, and
        // the count becomes 1. The second tap masks it again with the toggle colour.
        binding.ivPasswordToggle.setOnClickListener(new View.OnClickListener() {

            public int clickCount = 0;

            @Override
            public void onClick(View view) {

                if (clickCount % 2 == 0) {
                    binding.etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    binding.ivPasswordToggle.setColorFilter(ContextCompat.getColor(SignUpActivity.this, R.color.colorAccent));
                } else {
                    binding.etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    binding.ivPasswordToggle.setColorFilter(ContextCompat.getColor(SignUpActivity.this, R.color.toggle_color));
                }
                clickCount++;
            }
        });

        binding.tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens login on top of this screen without finishing it.
                Intent intent = new Intent(SignUpActivity.this, LoginActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        binding.etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String email = editable.toString().replaceAll(" ", "");
                if (!editable.toString().equals(email)){
                    // setText fires this watcher again, but the second pass finds no spaces, skips
                    // this branch and so cannot loop.
                    binding.etEmail.setText(email);
                    binding.etEmail.setSelection(email.length());
                }
                // Because of the nested setText pass, a stripped edit runs validateInput twice.
                validateInput();
            }
        });

        binding.btnSignUp.setOnClickListener(v -> {
            // The keyboard is hidden before signUp, so any snackbar or toast the presenter shows
            // is not covered by it.
            if (Utilities.passesSecurityCheck(SignUpActivity.this)) {
                Utilities.hideKeyboard(this);
                getPresenter(SignUpActivity.this).signUp();
            } else {
                // The OK handler is empty, so the button only dismisses the dialog and no sign-up
                // is tried.
                new MaterialAlertDialogBuilder(SignUpActivity.this, R.style.ThemeOverlay_Theme_MyApp_MaterialAlertDialog).setTitle("Alert!").setMessage(getString(R.string.connect_internet_message)).setPositiveButton(getString(R.string.connect_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).create().show();
            }
        });

        // Switches the email hint between its focused and unfocused colours.
        binding.etEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    binding.tilEmail.setDefaultHintTextColor(ColorStateList.valueOf(ContextCompat.getColor(SignUpActivity.this, R.color.email_hint_text_color_focused)));
                }else {
                    binding.tilEmail.setDefaultHintTextColor(ColorStateList.valueOf(ContextCompat.getColor(SignUpActivity.this, R.color.login_text_color)));
                }
            }
        });

        // Same focus colour swap for the password hint, using the password colours.
        binding.etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    binding.tilPassword.setDefaultHintTextColor(ColorStateList.valueOf(ContextCompat.getColor(SignUpActivity.this, R.color.password_hint_text_color_focused)));
                }else {
                    binding.tilPassword.setDefaultHintTextColor(ColorStateList.valueOf(ContextCompat.getColor(SignUpActivity.this, R.color.password_hint_text_color)));
                }
            }
        });

        binding.tvTermsOfUse.setOnClickListener(v -> {
            openPage(this, Constants.termsCondition);
        });

        binding.tvPrivacyPolicy.setOnClickListener(v -> {
            openPage(this, Constants.privacyPolicy);
        });

        // Sets the starting unfocused hint colours, because the focus listeners fire only on
        // changes.
        binding.tilPassword.setDefaultHintTextColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.password_hint_text_color)));
        binding.tilEmail.setDefaultHintTextColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.login_text_color)));
        binding.tilEmail.setHintTextAppearance(R.style.hintTextAppearance);
        binding.tilPassword.setHintTextAppearance(R.style.passwordHintTextAppearance);
    }

    public static void openPage(SignUpActivity signUpActivity, String urlKey) {
        signUpActivity.openUrl(urlKey);
    }

    /**
     * Resolves urlKey through Utilities.getStringOrNull before parsing it. A null result makes
     * Uri.parse throw, and startActivity throws if no installed app handles VIEW.
     */
    public final void openUrl(String urlKey) {
        String url = Utilities.getStringOrNull(this, urlKey);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * Checks that the trimmed email passes Utilities.isValidEmail and that the trimmed password is
     * not empty. The watchers call it after every edit.
     */
    public void validateInput() {
        if (Utilities.isValidEmail(binding.etEmail.getText().toString().trim()) && binding.etPassword.getText().toString().trim().length() > 0) {
            binding.etPassword.getText().toString().trim().length();
        }
    }

    @Override
    public void showValidationError(int errorId) {

    }

    @Override
    public void clearFields() {
        // Each setText fires that field's watcher, so clearing runs validateInput twice.
        binding.etEmail.setText("");
        binding.etPassword.setText("");
    }

    @Override
    public String getPasswordText() {
        // Returns the untrimmed password, the same value as getPassword.
        return binding.etPassword.getText().toString();
    }

    @Override
    public String getPassword() {
        return binding.etPassword.getText().toString();
    }

    @Override
    public String getEmail() {
        return binding.etEmail.getText().toString();
    }

    @Override
    public void showPasswordRulesError(int errorId) {
        // Shows the rules panel and marks the password red; clearErrors hides the panel again.
        binding.layoutPasswordRules.setVisibility(View.VISIBLE);
        binding.etPassword.setTextColor(ContextCompat.getColor(this, R.color.error_color));
        binding.tilPassword.setBoxStrokeColorStateList((AppCompatResources.getColorStateList(this, R.color.error_box_stroke_color)));
    }

    @Override
    public void showMessage(String message) {
        // showMessage and showError both use the error snackbar, so the user sees no difference
        // between them.
        Utilities.showErrorSnackbar(this, message);
    }

    @Override
    public void showError(String message) {
        Utilities.showErrorSnackbar(this, message);
    }

    @Override
    public void showEmailError(int errorId) {
        // Only the colours change here; unlike the reset screen, no message is shown for an email
        // error.
        binding.etEmail.setTextColor(ContextCompat.getColor(this, R.color.error_color));
        binding.tilEmail.setBoxStrokeColorStateList((AppCompatResources.getColorStateList(this, R.color.error_box_stroke_color)));
    }

    @Override
    public void showPasswordError(int errorId) {
        // errorId is a string resource id, shown as a short toast before the field is marked red.
        Toast.makeText(this, getResources().getString(errorId), Toast.LENGTH_SHORT).show();
        binding.etPassword.setTextColor(ContextCompat.getColor(this, R.color.error_color));
        binding.tilPassword.setBoxStrokeColorStateList((AppCompatResources.getColorStateList(this, R.color.error_box_stroke_color)));
    }

    @Override
    public void clearErrors() {
        // Restores the normal text and stroke colours that the show*Error methods replaced, and
        // hides the password rules panel.
        binding.etPassword.setTextColor(ContextCompat.getColor(this, R.color.login_text_color));
        binding.etEmail.setTextColor(ContextCompat.getColor(this, R.color.login_text_color));
        binding.tilPassword.setBoxStrokeColorStateList((AppCompatResources.getColorStateList(this, R.color.box_stroke_color)));
        binding.tilEmail.setBoxStrokeColorStateList((AppCompatResources.getColorStateList(this, R.color.box_stroke_color)));
        binding.layoutPasswordRules.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // cross_menu supplies the id_close item handled below.
        getMenuInflater().inflate(R.menu.cross_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.id_close:
                // Starts MainActivity while leaving this screen on the back stack.
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // The slide animation is set right after finish so it applies to this exit, and the
        // keyboard is then hidden.
        finish();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        Utilities.hideKeyboard(this);
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Static accessor that the sign-up button's lambda uses to reach the presenter field.
     */
    public static SignUpPresenter getPresenter(SignUpActivity signUpActivity) {
        return signUpActivity.presenter;
    }

}
