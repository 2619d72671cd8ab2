/*
 * Contract for the web screen. View is implemented by the activity, and Presenter holds the
 * user-triggered entry points. WebClientCallback receives page-load events from the WebView
 * client; the presenter implements it.
 */
package kz.dalbebex.web;

import java.util.Map;

public interface WebContract {
    interface View {
        void showTitle(String title);

        void loadUrl(String url, Map<String,String> headers);

        void showWebView();

        void hideWebView();

        void showProgress();

        void hideProgress();

        void openBrowser(String url);
    }

    interface Presenter {

        void onStart();

        void onRetryClick();

    }

    interface WebClientCallback {
        void onPageLoaded(String url);

        void onPageLoadFailed(String url);

        void onPageLoadStarted();

        void onUrlOverride(String url);
    }

}
