/*
 * Decides what the web screen shows. It fixes the target URL and headers once at construction,
 * then loads them on start and again on retry. Page-load events from the WebView client become
 * progress and visibility changes on the view, and links the client diverts are sent to the
 * external browser.
 */
package kz.dalbebex.web;

import java.util.Map;

import kz.albevo.sdk.util.Logger;
import kz.dalbebex.utils.UriWrapper;

class WebPresenter implements WebContract.Presenter, WebContract.WebClientCallback {

    private static final String IS_MOBILE_APP_KEY = "is_mobileapp";
    private static final String IS_MOBILE_APP_VALUE = "1";
    private static final String ABOUT_BLANK = "about:blank";

    private static final String TAG = Logger.makeLogTag("WebPresenter");

    private final WebContract.View mView;
    private final Map<String,String> mHttpHeaders;
    private final String mUrl;
    private final String mTitle;

    WebPresenter(final WebContract.View view,
                 final UriWrapper uriWrapper,
                 final WebViewHeadersFactory webViewHeadersFactory,
                 final String url,
                 final String title) {
        mHttpHeaders = webViewHeadersFactory.httpHeaders();
        mView = view;
        // The query parameter is_mobileapp=1 is added through the UriWrapper here, so the first
        // load and every retry use the same adjusted URL.
        mUrl = uriWrapper.getUriString(url, IS_MOBILE_APP_KEY, IS_MOBILE_APP_VALUE);
        mTitle = title;
    }

    @Override
    public void onStart() {
        // A missing title is not fatal: a warning with an exception attached is logged, and the
        // page still loads.
        if (mTitle != null) {
            mView.showTitle(mTitle);
        } else {
            String message = "No title for url " + mUrl;
            Logger.w(TAG, message, new IllegalArgumentException(message));
        }
        mView.loadUrl(mUrl, mHttpHeaders);
    }

    @Override
    public void onRetryClick() {
        mView.loadUrl(ABOUT_BLANK, null); //clearing current page
        // Reloads with the same URL and headers as onStart. Progress and view visibility then
        // follow from the page events the client reports.
        mView.loadUrl(mUrl, mHttpHeaders);
    }

    @Override
    public void onPageLoaded(final String url) {
        mView.showWebView();
        mView.hideProgress();
    }

    @Override
    public void onPageLoadFailed(final String url) {
        // A failed load swaps in the error view, whose retry button leads back to onRetryClick.
        mView.hideWebView();
        mView.hideProgress();
    }

    @Override
    public void onPageLoadStarted() {
        mView.showProgress();
    }

    @Override
    public void onUrlOverride(final String url) {
        mView.openBrowser(url);
    }
}
