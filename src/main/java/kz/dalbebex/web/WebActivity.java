/*
 * Displays a single web page in a wrapped WebView and acts as the view side of a presenter pair.
 * onCreate reads the title, URL and JavaScript flag from the launching intent and wires up the
 * layout views. It then builds a WebPresenter and a UrlHandlingWebClient that forwards page events
 * to that presenter. The presenter drives the screen back through the View methods here: loading
 * URLs, swapping between the web view and the error view, toggling progress and opening external
 * links. Retry clicks on the error view go back to the presenter.
 */
package kz.dalbebex.web;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.Map;

import kz.albevo.sdk.util.Utils;
import kz.albevo.webview_utils.presentation.WebViewWrapper;
import kz.dalbebex.R;
import kz.dalbebex.common.presentation.views.DefaultErrorViewGroup;
import kz.dalbebex.common.presentation.views.RetryButtonListener;
import kz.dalbebex.ui.BaseDalbebexFragmentActivity;
import kz.dalbebex.utils.AndroidUriWrapper;

import org.koin.java.KoinJavaComponent;

/**
 * Shows one URL from the intent extras in a WebView, with a retry view for failed loads and links
 * off the Dalbebex hosts opened in an external browser.
 */
public class WebActivity extends BaseDalbebexFragmentActivity implements WebContract.View, RetryButtonListener {

    /**
     * These are the intent extra keys. URL_KEY must be set, a missing title only produces a
     * warning later, and JavaScript defaults to enabled when its extra is absent.
     */
    static final String TITLE_KEY = "title";
    static final String URL_KEY = "url";
    static final String JAVASCRIPT_ENABLED_KEY = "javascript_enabled";

    /**
     * Resolved from Koin when the activity object is created, before onCreate runs. It supplies
     * the HTTP headers the presenter attaches to page loads.
     */
    private final WebViewHeadersFactory mWebViewHeadersFactory = KoinJavaComponent.get(WebViewHeadersFactory.class);
    private WebViewWrapper mWebViewWrapper;
    private WebPresenter mPresenter;
    private DefaultErrorViewGroup mNoConnectionView;
    private SmoothProgressBar mProgressBar;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web);

        Intent intent = getIntent();
        final String title = intent.getStringExtra(TITLE_KEY);
        final String url = intent.getStringExtra(URL_KEY);
        final boolean isJsEnabled = intent.getBooleanExtra(JAVASCRIPT_ENABLED_KEY, true);

        // A missing or empty URL fails at once, and the message includes the extras so the caller
        // can see what was actually passed.
        if (Utils.isEmpty(url)) {
            throw new IllegalArgumentException("Url is not passed: " + intent.getExtras().toString());
        }

        initToolbar(R.id.layout_toolbar).setDisplayHomeAsUpEnabled(true);

        mWebViewWrapper = (WebViewWrapper) findViewById(R.id.activity_web_view_wrapper);
        mNoConnectionView = (DefaultErrorViewGroup) findViewById(R.id.activity_web_error_view_group);
        mNoConnectionView.setRetryButtonClickListener(this);
        mProgressBar = (SmoothProgressBar) findViewById(R.id.activity_web_progress_bar_top);

        final WebSettings settings = mWebViewWrapper.getSettings();

        // The JavaScript flag is applied only when the wrapper returns settings; otherwise the
        // WebView keeps its own default.
        if (settings != null) {
            settings.setJavaScriptEnabled(isJsEnabled);
        }

        // The presenter is built before the client because the client takes it as its callback.
        // onStart triggers the first load, so it runs last, after every view is wired.
        mPresenter = new WebPresenter(this, new AndroidUriWrapper(), mWebViewHeadersFactory, url, title);
        mWebViewWrapper.setWebViewClient(new UrlHandlingWebClient(mPresenter));

        mPresenter.onStart();
    }

    @Override
    public void showTitle(String title) {
        setTitle(title);
    }

    @Override
    public void loadUrl(final String url, final Map<String,String> headers) {
        // Null headers select the plain loadUrl overload; the presenter passes null when it loads
        // about:blank during a retry.
        if (headers != null) {
            mWebViewWrapper.loadUrl(url, headers);
        } else {
            mWebViewWrapper.loadUrl(url);
        }
    }

    @Override
    public void showWebView() {
        mWebViewWrapper.setVisibility(android.view.View.VISIBLE);
        // INVISIBLE, not GONE, keeps each view's space in the layout while the two views trade
        // places.
        mNoConnectionView.setVisibility(android.view.View.INVISIBLE);
    }

    @Override
    public void hideWebView() {
        mWebViewWrapper.setVisibility(android.view.View.INVISIBLE);
        mNoConnectionView.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void showProgress() {
        mProgressBar.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        // GONE removes the bar from the layout entirely, unlike the web and error views, which
        // only become invisible.
        mProgressBar.setVisibility(android.view.View.GONE);
    }

    @Override
    public void openBrowser(String url) {
        // ACTION_VIEW with the parsed URI lets the system choose which installed app opens the
        // link.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
            // No installed app handles this link; ignore it.
        }
    }

    @Override
    public void onRetryButtonClicked() {
        mPresenter.onRetryClick();
    }
}
