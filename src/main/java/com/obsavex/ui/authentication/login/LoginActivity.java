/*
 * Runs the email and password login screen. onCreate inflates the layout and injects the request
 * manager, then passes it with the binding to a presenter before setupListeners wires every
 * control. The LoginView methods here read the typed credentials and mark a field red with a
 * toast. They also restore normal colors and show network or login failure dialogs. A login tap
 * checks connectivity first and shows an alert instead when offline. Back closes with a slide and
 * hides the keyboard, while the close menu item opens the main activity.
 */
package com.obsavex.ui.authentication.login;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.databinding.DataBindingUtil;
import androidx.core.content.ContextCompat;
import androidx.appcompat.content.res.AppCompatResources;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.core.common.Utilities;
import com.obsavex.ui.base.BaseActionBarActivity;
import com.obsavex.ui.main.MainActivity;

import javax.inject.Inject;

import unnamed.ActivityLoginBinding;
import unnamed.ApiRequestManager;
import unnamed.LoginPresenter;
import unnamed.LoginPresenterImpl;
import unnamed.LoginView;

public class LoginActivity extends BaseActionBarActivity implements LoginView {

    public ActivityLoginBinding binding;
    public LoginPresenter presenter;

    @Inject
    public ApiRequestManager dataManager;

    public void setupListeners(){
        binding.emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Connectivity is checked on every tap before the keyboard is hidden and the presenter is
        // called. When offline, no login is attempted and a dialog appears whose OK button only
        // dismisses it.
        binding.loginButton.setOnClickListener(view1 -> {
            if(Utilities.isNetworkAvailable()){
                Utilities.hideKeyboard(this);
                presenter.login();
            }
            else{
                new MaterialAlertDialogBuilder(this,
                        R.style.ThemeOverlay_Theme_MyApp_MaterialAlertDialog)
                        .setTitle("Alert!")
                        .setMessage(getString(R.string.connect_internet_message))
                        .setPositiveButton(
                                this.getString(R.string.connect_ok),
                                (dialog, which) -> {

                                })
                        .create()
                        .show();
            }
        });

        binding.signUpText.setOnClickListener(view -> {
            presenter.openSignUp();
        });

        binding.forgotPasswordText.setOnClickListener(v -> presenter.openForgotPassword());

        // The hint color follows focus: gaining focus uses the focused email color, and losing it
        // returns to the login text color, which is also set below as the starting value.
        binding.emailEditText.setOnFocusChangeListener((view, isFocused) -> {
            if (isFocused){
                binding.emailInputLayout.setDefaultHintTextColor( ColorStateList.valueOf(
                        ContextCompat.getColor(this,R.color.email_hint_text_color_focused))
                        );}
            else{
                binding.emailInputLayout.setDefaultHintTextColor( ColorStateList.valueOf(
                        ContextCompat.getColor(this,R.color.login_text_color))
                        );
            }
        });
        binding.passwordEditText.setOnFocusChangeListener((view, isFocused) -> {
            if (isFocused)
                binding.passwordInputLayout.setDefaultHintTextColor( ColorStateList.valueOf(
                        ContextCompat.getColor(LoginActivity.this,R.color.password_hint_text_color_focused)));
            else
                binding.passwordInputLayout.setDefaultHintTextColor( ColorStateList.valueOf(
                        ContextCompat.getColor(LoginActivity.this,R.color.password_hint_text_color)));
        });

        binding.backButton.setOnClickListener(view -> LoginActivity.this.onBackPressed());

        // clickCount lives inside the anonymous listener, so the revealed or masked state carries
        // across taps without an activity field. Even counts reveal the password and odd counts
        // mask it.
        binding.passwordToggle.setOnClickListener(new View.OnClickListener() {
            int clickCount = 0;
            @Override
            public void onClick(View v) {
                // Example: the first tap sees 0, shows plain text and tints the icon with the
                // accent color. The second sees 1 and masks again with the toggle color, and the
                // third sees 2 and reveals once more.
                if(clickCount % 2 == 0) {
                    binding.passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    binding.passwordToggle.setColorFilter(ContextCompat.getColor(LoginActivity.this, R.color.colorAccent));
                }
                else {
                    binding.passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    binding.passwordToggle.setColorFilter(ContextCompat.getColor(LoginActivity.this, R.color.toggle_color));
                }
                clickCount++;
            }
        } );

        //for initial color change
        binding.passwordInputLayout.setDefaultHintTextColor(
                ColorStateList.valueOf(
                        ContextCompat.getColor(this, R.color.password_hint_text_color))
        );
        // The focus listeners fire only when focus changes, so both hints need starting colors
        // that match their unfocused branches.
        binding.emailInputLayout.setDefaultHintTextColor(
                ColorStateList.valueOf(
                        ContextCompat.getColor(this, R.color.login_text_color))
        );

        binding.emailInputLayout.setHintTextAppearance(R.style.hintTextAppearance);
        binding.passwordInputLayout.setHintTextAppearance(R.style.passwordHintTextAppearance);
    }



    @Override
    public void showEmailError(int id) {
        // Mirrors showErrorToast, which does the same for the password field. resetFieldColors
        // undoes both the red text and the error stroke.
        Toast.makeText(this, getResources().getString(id), Toast.LENGTH_SHORT).show();
        binding.emailEditText.setTextColor(ContextCompat.getColor(this,R.color.error_color));
        binding.emailInputLayout.setBoxStrokeColorStateList(AppCompatResources.getColorStateList(this, R.color.error_box_stroke_color));
    }

    @Override
    public void resetFieldColors() {
        // Restores text and stroke colors on both fields whichever one was marked, so calling it
        // after either error clears it.
        binding.passwordEditText.setTextColor(ContextCompat.getColor(this,R.color.login_text_color));
        binding.emailEditText.setTextColor(ContextCompat.getColor(this,R.color.login_text_color));
        binding.passwordInputLayout.setBoxStrokeColorStateList(AppCompatResources.getColorStateList(this, R.color.box_stroke_color));
        binding.emailInputLayout.setBoxStrokeColorStateList(AppCompatResources.getColorStateList(this, R.color.box_stroke_color));
    }

    @Override
    public void showNetworkError(String message) {
        // The title is always the network error string and the message comes from the caller. The
        // OK handler is empty because tapping a dialog button dismisses the dialog by default.
        new MaterialAlertDialogBuilder(LoginActivity.this,
                R.style.ThemeOverlay_Theme_MyApp_MaterialAlertDialog)
                .setTitle(getString(R.string.network_error))
                .setMessage(message)
                .setPositiveButton(this.getString(R.string.connect_ok), (dialog, which) -> {
                })
                .setNegativeButton("", (dialog, which) -> {
                })
                .create()
                .show();
    }

    @Override
    public void showErrorToast(int id) {
        Toast.makeText(this, getResources().getString(id), Toast.LENGTH_SHORT).show();
        binding.passwordEditText.setTextColor(ContextCompat.getColor(this,R.color.error_color));
        binding.passwordInputLayout.setBoxStrokeColorStateList(AppCompatResources.getColorStateList(this, R.color.error_box_stroke_color));
    }


    @Override
    public String getEmail() {
        return binding.emailEditText
                .getText()
                .toString()
                .replaceAll(" ", "");
    }

    @Override
    public String getPassword() {
        // The password loses its spaces the same way, so "my pass" is returned as "mypass".
        return binding.passwordEditText
                .getText()
                .toString()
                .replaceAll(" ", "");
    }

    @Override
    public void onLoginFinished() {

    }

    @Override
    public void showLoginFailed(String message) {
        // Same dialog shape as showNetworkError, but with the login failed title and the caller's
        // message.
        new MaterialAlertDialogBuilder(LoginActivity.this,
                R.style.ThemeOverlay_Theme_MyApp_MaterialAlertDialog)
                .setTitle(getString(R.string.login_failed))
                .setMessage(message)
                .setPositiveButton(this.getString(R.string.connect_ok), (dialog, which) -> {
                })
                .setNegativeButton("", (dialog, which) -> {
                })
                .create()
                .show();
    }

    @Override
    public void onBackPressed() {
        // finish comes first, then the slide transition, then the keyboard helper.
        finish();
        overridePendingTransition(R.anim.slide_enter,R.anim.slide_exit);
        Utilities.hideKeyboard(LoginActivity.this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this,R.layout.activity_login);
        AppController.Companion.getAppControllerFromActivity(this).getAppComponent().injectLoginActivity(this);
        // Injection must happen before this line because the presenter receives dataManager. The
        // presenter is created before setupListeners so the click handlers have one to call.
        presenter = new LoginPresenterImpl(this,this,dataManager,binding);
        setupListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that supplies the id_close item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.cross_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.id_close:
                // The intent carries no flags and this activity is not finished here. The switch
                // uses the enter and exit animations rather than the slide pair used on back.
                Intent intent = new Intent(LoginActivity.this,MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter,R.anim.exit);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
