package kz.dalbebex.web;

import android.graphics.Bitmap;
import android.webkit.WebView;

import kz.albevo.webviewlogger.presentation.client.LoggableWebViewClient;

/**
 * Keeps Dalbebex links inside the WebView and hands every other link to the callback, tracking
 * whether the current page load hit an error.
 */
public class UrlHandlingWebClient extends LoggableWebViewClient {

    private WebContract.WebClientCallback mCallback;
    private boolean mIsError;

    public UrlHandlingWebClient(final WebContract.WebClientCallback callback) {
        mCallback = callback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // Returning true stops the WebView from loading the URL, so only non-Dalbebex URLs are
        // diverted to the callback.
        final boolean isDalbebex = isDalbebexUrl(url);
        if (!isDalbebex) {
            mCallback.onUrlOverride(url);
        }
        return !isDalbebex;
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Reset on each new page so an error from an earlier load does not mark this one as
        // failed.
        mIsError = false;
        mCallback.onPageLoadStarted();
    }

    @Override
    public void onReceivedError(final WebView view, final int errorCode, final String description,
        final String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        mIsError = true;
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        // Errors are reported before onPageFinished, so the flag set in onReceivedError decides
        // which callback runs here.
        if (mIsError) {
            mCallback.onPageLoadFailed(url);
        } else {
            mCallback.onPageLoaded(url);
        }
        super.onPageFinished(view, url);
    }

    private boolean isDalbebexUrl(String url) {
        final String[] urls = DalbebexHostConstantsKt.getDalbebexUrls();
        for (final String dalbebexUrl : urls) {
            // Prefix match only; a null url would throw here.
            if (url.startsWith(dalbebexUrl)) {
                return true;
            }
        }

        return false;
    }
}
