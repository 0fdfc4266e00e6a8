/*
 * Screen that shows a title and an HTML description supplied by WhatsNewPresenter through
 * showContent. Touches outside the window do not close it, so only the close button or back
 * navigation dismisses it. The content view becomes visible only after the web view finishes
 * rendering.
 */
package com.obsavex.ui.whats_new;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.ui.base.BaseActionBarActivity;

import javax.inject.Inject;

import unnamed.ActivityWhatsNewBinding;
import unnamed.AnalyticsTracker2;
import unnamed.ApiRequestManager;
import unnamed.WhatsNewPresenter;
import unnamed.WhatsNewView;
import androidx.databinding.DataBindingUtil;

public class WhatsNewActivity extends BaseActionBarActivity implements WhatsNewView {

    public ActivityWhatsNewBinding binding;
    public WhatsNewPresenter presenter;
    @Inject
    public ApiRequestManager helper;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (ActivityWhatsNewBinding) DataBindingUtil.setContentView(this, R.layout.activity_whats_new);
        AppController.Companion.getAppControllerFromActivity(this).getAppComponent().injectWhatsNewActivity(this);
        presenter = new WhatsNewPresenter(this, this, AnalyticsTracker2.getInstance());
        setupListeners();
        setFinishOnTouchOutside(false);
        presenter.loadWhatsNew();
    }

    public void setupListeners(){
        binding.closeButton.setOnClickListener(view -> {
            finish();
        });
    }

    @Override
    public void showContent(final String title, final String description) {

        binding.titleText.setText(title);
        // A transparent background lets the layout behind the web view show through the HTML.
        binding.webView.setBackgroundColor(Color.TRANSPARENT);
        // With a null base URL the description renders as standalone UTF-8 HTML with no page
        // address, so relative links have nothing to resolve against.
        binding.webView.loadDataWithBaseURL(null, description, "text/html", "utf-8", null);
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Content is revealed 500 ms after the page finishes, on the thread that ran
                // onPageFinished. Each finished page schedules another reveal.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        binding.contentView.setVisibility(View.VISIBLE);
                    }
                }, 500);
            }

        });

    }

}
