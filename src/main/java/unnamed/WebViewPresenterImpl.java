/*
 * The constructor configures the binding's web view once: it turns JavaScript on and installs a
 * client that shows the progress view when a page starts and hides it when the page finishes. load
 * then passes only non-null addresses to the web view, and the client's callbacks keep the
 * progress view in step with each load.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obsavex.ui.webviewactivity.WebViewActivity;

/**
 * Loads the page in the screen's web view, keeping links inside it, with the progress view shown
 * while a page loads.
 */
public class WebViewPresenterImpl implements WebViewPresenter {

    private final WebViewView view;
    private final WebViewActivity activity;
    private final ActivityWebViewBinding binding;

    public WebViewPresenterImpl(WebViewView view, WebViewActivity activity, ActivityWebViewBinding binding) {
        this.view = view;
        this.activity = activity;
        this.binding = binding;
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                binding.progressView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                binding.progressView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void load(String url) {
        // A null address is ignored, which leaves the current page and the progress view as they
        // were.
        if (url != null) {
            binding.webView.loadUrl(url);
        }
    }
}
