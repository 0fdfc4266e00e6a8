/*
 * Screen that shows one web page through WebViewPresenterImpl, taking its title from the intent
 * and its address from a static field. onCreate sets the toolbar title, enables the up arrow,
 * hides the progress view and asks the presenter to load url. The refresh menu item repeats that
 * load, and up or back closes the screen with a slide animation.
 */
package com.obsavex.ui.webviewactivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.ui.base.BaseActionBarActivity;

import unnamed.ActivityWebViewBinding;
import unnamed.WebViewPresenter;
import unnamed.WebViewPresenterImpl;
import unnamed.WebViewView;
import androidx.databinding.DataBindingUtil;

public class WebViewActivity extends BaseActionBarActivity implements WebViewView {

    public ActivityWebViewBinding binding;
    public WebViewPresenter presenter;
    /**
     * Static, so every instance shares it, and it must be assigned before this activity is
     * created; if it was never set it is still null when load is called.
     */
    public static String url;
    public Tracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracker = ((AppController) getApplication()).getDefaultTracker();
        binding = (ActivityWebViewBinding) DataBindingUtil.setContentView(this, R.layout.activity_web_view);
        presenter = new WebViewPresenterImpl(this, WebViewActivity.this, binding);

        // TextUtils.isEmpty treats a missing extra and an empty one alike, so both fall back to
        // the current_ip title.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("web_view_title"))) {
            setupToolbar(binding.toolbar, getIntent().getStringExtra("web_view_title"));
        } else {
            setupToolbar(binding.toolbar, getResources().getString(R.string.current_ip));
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        binding.progressView.setVisibility(View.GONE);
        presenter.load(url);

    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (tracker != null) {
            tracker.setScreenName(WebViewActivity.class.getName());
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refresh_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.id_refresh:
                // Reloads from the static field, so any value assigned since creation is what gets
                // loaded.
                presenter.load(url);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
