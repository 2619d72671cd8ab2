/*
 * Shows a payment method's page in a WebView and reports whether the user finished or cancelled
 * the payment. getUrl picks the page from the method's data, and loadUrlWithToken loads it with
 * auth and language headers. The inner clients watch for the method's success and error URLs and
 * turn load failures into dialogs that retry, cancel or open an external browser. mUrl, mIsLoaded,
 * mCode and mDialogInterface are shared by the lifecycle callbacks, the dialogs and the clients.
 * onSaveInstanceState stores these values so that onRestoreInstanceState can show the error again
 * or reload the page after the activity is recreated.
 */
package kz.dalbebex.payment.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import java.util.HashMap;
import java.util.Map;

import kz.albevo.analytics.core.AnalyticsFacade;
import kz.albevo.analytics.core.domain.screenrecorder.AnalyticsScreen;
import kz.albevo.analytics.core.domain.screenrecorder.ScreenRecorder;
import kz.albevo.payments.presentation.paymentmethods.models.PaymentMethodViewData;
import kz.albevo.sdk.util.Logger;
import kz.albevo.webview_utils.presentation.WebViewWrapper;
import kz.dalbebex.R;
import kz.dalbebex.analytics.domain.PaymentErrorAnalyticsModel;
import kz.dalbebex.includes.Helper;
import kz.dalbebex.locale.LocaleHelper;
import kz.dalbebex.payment.model.DalbebexService;
import kz.dalbebex.payment.viewmodel.PaymentServiceViewModel;
import kz.dalbebex.ui.BaseDalbebexFragmentActivity;
import kz.dalbebex.utils.Util;

import org.koin.java.KoinJavaComponent;

public class PaymentServiceWebActivity extends BaseDalbebexFragmentActivity implements View.OnClickListener,
        DialogInterface.OnClickListener {

    /**
     * Code of this class's own, raised from onReceivedSslError and handled by showErrorMessage
     * next to the WebViewClient codes; it is negative like them, so the mCode < 0 check in
     * onSaveInstanceState keeps it.
     */
    private static final int ERROR_SSL = -16;
    private static final String METHOD_KEY = "method_key";
    private static final String WEB_VIEW_LOADED = "web_view_loaded";
    private static final String WEB_VIEW_URL = "web_view_url";
    private static final String ERROR_CODE = "error_code";
    private static final String PAYMENT_ERROR_EVENT_NAME = "payment_error";
    private WebViewWrapper mWebViewWrapper;
    private Button mSuccessButton;
    private PaymentMethodViewData mMethod;
    private String mUrl;
    /**
     * Saved as WEB_VIEW_LOADED; when it is true, a recreated activity keeps the page the WebView
     * restored instead of loading it again.
     */
    private boolean mIsLoaded;
    /**
     * The error dialog on screen, if any; it is dismissed before a new one opens so dialogs don't
     * stack, and on save, since restore reopens it from mCode.
     */
    private DialogInterface mDialogInterface;
    private ProgressBar mProgressBar;
    /**
     * Last load error code; 0 means no error, which is why the retry button sets it back to 0.
     */
    private int mCode = 0;
    private PaymentServiceViewModel paymentServiceViewModel = KoinJavaComponent.get(PaymentServiceViewModel.class);

    private ScreenRecorder<AnalyticsScreen> screenRecorder = KoinJavaComponent.get(ScreenRecorder.class);
    private AnalyticsFacade analyticsFacade = KoinJavaComponent.get(AnalyticsFacade.class);
    private LocaleHelper mLocaleHelper = KoinJavaComponent.get(LocaleHelper.class);

    private String TAG = Logger.makeLogTag("PaymentServiceWebActivity");

    /**
     * The method travels as a parcelable extra, and onCreate throws through getUrl if it has
     * neither a form URL nor a payment URL.
     */
    public static Intent createIntent(Context context, PaymentMethodViewData method) {
        Intent intent = new Intent(context, PaymentServiceWebActivity.class);
        intent.putExtra(METHOD_KEY, method);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_web);
        initToolbar(R.id.toolbar).setDisplayHomeAsUpEnabled(true);

        mMethod = getIntent().getParcelableExtra(METHOD_KEY);

        mSuccessButton = (Button) findViewById(R.id.activity_payment_web_done);
        mSuccessButton.setOnClickListener(this);

        mWebViewWrapper = (WebViewWrapper) findViewById(R.id.activity_payment_web_view_wrapper);
        WebSettings webSettings = mWebViewWrapper.getSettings();
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
        }

        PaymentWebViewClient webViewClient = new PaymentWebViewClient();
        mWebViewWrapper.setWebViewClient(webViewClient);

        PaymentWebChromeClient webChromeClient = new PaymentWebChromeClient();
        mWebViewWrapper.setWebChromeClient(webChromeClient);

        mProgressBar = (ProgressBar) findViewById(R.id.activity_payment_web_smooth_progress_bar);

        // After recreation the URL and page come from onRestoreInstanceState, so the page is
        // loaded here only on first creation.
        if (savedInstanceState == null) {
            mUrl = getUrl();
            loadUrl(mUrl);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mWebViewWrapper.restoreState(savedInstanceState);

        mUrl = savedInstanceState.getString(WEB_VIEW_URL);
        mMethod = savedInstanceState.getParcelable(METHOD_KEY);

        // A stored code means the last load failed; the dialog is shown again and mUrl goes back
        // to the method's own URL, because the saved URL may be the about:blank page that
        // onReceivedError loads.
        if (savedInstanceState.containsKey(ERROR_CODE)) {
            mCode = savedInstanceState.getInt(ERROR_CODE);
            showErrorMessage(mCode);
            mUrl = getUrl();
        }

        // A page that had fully loaded is kept as the WebView restored it; otherwise the URL is
        // loaded again.
        if (!savedInstanceState.getBoolean(WEB_VIEW_LOADED)) {
            loadUrl(mUrl);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mDialogInterface != null) {
            mDialogInterface.dismiss();
        }

        outState.putBoolean(WEB_VIEW_LOADED, mIsLoaded);

        // Taken from the WebView, so a restore or retry reloads the page the payment site
        // redirected to, not only the first one.
        mUrl = mWebViewWrapper.getUrl();
        outState.putString(WEB_VIEW_URL, mUrl);
        outState.putParcelable(PaymentServiceWebActivity.METHOD_KEY, mMethod);
        // Only negative codes are stored; 0 means the last load had no error.
        if (mCode < 0) {
            outState.putInt(ERROR_CODE, mCode);
        }

        mWebViewWrapper.saveState(outState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_payment_web_done:
                paymentServiceViewModel.onWebPaymentDoneClicked(mMethod);
                finish();
                break;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case Dialog.BUTTON_POSITIVE:
                // Retry clears the error so a later save won't show the dialog again, then reloads
                // mUrl with the headers.
                mCode = 0;
                loadUrl(mUrl);
                break;
            case Dialog.BUTTON_NEGATIVE:
                paymentServiceViewModel.onWebPaymentCancelClicked();
                finish();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // Up counts as done only when mMethod.isSuccess accepts the current page URL; with no
            // URL, or any other URL, it counts as a cancel.
            String url = mWebViewWrapper.getUrl();
            if (url != null && mMethod.isSuccess(url)) {
                paymentServiceViewModel.onWebPaymentDoneClicked(mMethod);
            } else {
                paymentServiceViewModel.onWebPaymentCancelClicked();
            }
            finish();
            return true;
        }

        // Every other menu item is reported as handled as well.
        return true;
    }

    private void loadUrl(String url) {
        loadUrlWithToken(url);
    }

    /**
     * Every load sends the app's API token and the current locale's language code (for example
     * "en"), so the page loads in the user's session and language.
     */
    private void loadUrlWithToken(String url) {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-AUTH-TOKEN", Helper.getApiToken(this));
        headers.put("X-App-Lang", mLocaleHelper.getCurrentLocale().getLanguage());
        mWebViewWrapper.loadUrl(url, headers);
    }

    /**
     * Sets the flag that onSaveInstanceState stores: true after a success page and false after an
     * error page, so a recreated activity reloads an error page; onProgressChanged also sets it to
     * true at 100%, so whichever callback runs last decides.
     */
    private void paymentProcessFinished(boolean isSuccess) {
        mIsLoaded = isSuccess;
    }

    /**
     * The form URL wins over the payment URL: with the form URL null and the payment URL set, the
     * payment URL is returned.
     */
    private String getUrl() {
        PaymentMethodViewData.Data data = mMethod.getData();
        if (data == null || (data.getFormUrl() == null && data.getPaymentUrl() == null)) {
            throw new IllegalArgumentException("Url cannot be null");
        }
        return data.getFormUrl() != null ? data.getFormUrl() : data.getPaymentUrl();
    }

    private void showErrorMessage(int code) {
        mCode = code;
        if (mDialogInterface != null) {
            mDialogInterface.dismiss();
        }

        // Stays null only in the default branch, so analytics get only SSL, connection and timeout
        // errors from here.
        String error = null;
        switch (code) {
            case ERROR_SSL:
                error = getString(R.string.activity_payment_web_ssl_error);
                // This dialog passes 0 and null for the positive button, so it offers only cancel.
                mDialogInterface = showDialog(R.string.activity_payment_web_error,
                        R.string.activity_payment_web_ssl_error,
                        0, null,
                        R.string.activity_payment_web_cancel, this);
                break;
            case WebViewClient.ERROR_HOST_LOOKUP:
            case WebViewClient.ERROR_CONNECT:
            case WebViewClient.ERROR_IO:
                error = getString(R.string.activity_payment_web_connection_error);
                mDialogInterface = showDialog(getString(R.string.activity_payment_web_error),
                        getString(R.string.activity_payment_web_connection_error),
                        getString(R.string.activity_payment_web_retry), this,
                        getString(R.string.activity_payment_web_cancel), this, false);
                break;
            case WebViewClient.ERROR_TIMEOUT:
                error = getString(R.string.activity_payment_web_time_out_error);
                mDialogInterface = showDialog(R.string.activity_payment_web_error, R.string.activity_payment_web_time_out_error,
                        R.string.activity_payment_web_retry, this,
                        R.string.activity_payment_web_cancel, this);
                break;
            default:
                // Any other error: offer to continue the payment in an external browser
                DialogInterface.OnClickListener browserListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case Dialog.BUTTON_POSITIVE:
                                // Opens mUrl, which is either the method's URL or the last page
                                // URL saved from the WebView.
                                Intent intent = Util.getBrowserIntent(mUrl);
                                startActivity(intent);
                                finish();
                                break;
                            case Dialog.BUTTON_NEGATIVE:
                                paymentServiceViewModel.onWebPaymentCancelClicked();
                                finish();
                                break;
                        }
                    }
                };

                mDialogInterface = showDialog(R.string.activity_payment_web_attention, R.string.activity_payment_web_open_browser,
                        R.string.activity_payment_web_open, browserListener,
                        R.string.activity_payment_web_cancel, browserListener);
        }

        if (error != null) {
            sendPaymentErrorAnalytics(error);
        }
    }

    private void sendPaymentErrorAnalytics(String error) {
        // An exception from reading the service or building the model is caught and only logged,
        // so a failed analytics event does not stop the payment screen.
        try {
            DalbebexService service = paymentServiceViewModel.getPaymentServiceRepository().readService();
            PaymentErrorAnalyticsModel analyticsModel = new PaymentErrorAnalyticsModel(
                    service.getServiceNameForAnalytics(),
                    String.valueOf(service.mPrice),
                    mMethod.getNameForAnalytics(),
                    error,
                    screenRecorder
            );
            analyticsFacade.sendEvent(PAYMENT_ERROR_EVENT_NAME, analyticsModel);
        } catch (Exception e) {
            Logger.e(TAG, "Failed to send payment analytics: " + error);
        }
    }

    class PaymentWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // The two URL checks are independent; a success URL shows the done button and marks
            // the page loaded.
            if (mMethod.isSuccess(url)) {
                mSuccessButton.setVisibility(View.VISIBLE);
                paymentProcessFinished(true);
            }
            if (mMethod.isError(url)) {
                sendPaymentErrorAnalytics(getString(R.string.payment_process_error_text));
                paymentProcessFinished(false);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default handling cancels the load, and the dialog shown next offers only cancel.
            super.onReceivedSslError(view, handler, error);
            showErrorMessage(ERROR_SSL);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Loads a blank page so the browser's own error page is not left under the dialog.
            view.loadUrl("about:blank");
            showErrorMessage(errorCode);
        }
    }

    class PaymentWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // The bar stays visible until progress reaches 100, and 100 also marks the page
            // loaded.
            if (progress == 100) {
                mIsLoaded = true;
                mProgressBar.setVisibility(View.INVISIBLE);
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }
}
