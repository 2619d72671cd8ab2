/*
 * Hosts a payment form in a WebView and relays what it does to PaymentWebViewModel, which decides
 * what the screen shows. onCreate reads the payment method and type from the launching intent,
 * builds the form URL, wires the WebView clients and a JavaScript bridge, then observes the view
 * model and configures it. From then on the view model's outputs drive loading, the done button,
 * the progress bar, error dialogs, deeplinks and closing. WebView callbacks, back and home presses
 * and dialog buttons flow back into it as calls. Across recreation the WebView state, current URL
 * and load flag are saved and handed back on restore.
 */
package kz.albevo.payments.presentation.paymentweb

import kz.albevo.sdk.util.Logger
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import kotlin.LazyThreadSafetyMode
import kz.albevo.analytics.core.presentation.AppLaunchAnalyticsLogger
import kz.albevo.payments.R
import kz.albevo.payments.domain.models.WebViewErrorType
import kz.albevo.payments.domain.models.WebViewLoadData
import kz.albevo.payments.domain.repositories.PaymentAnalyticsDataRepository
import kz.albevo.payments.presentation.dialogs.DialogUtils
import kz.albevo.payments.presentation.dialogs.WebViewErrorDialogData
import kz.albevo.payments.presentation.paymentmethods.models.PaymentMethodViewData
import kz.albevo.payments.utils.EventObserver
import kz.albevo.payments.utils.observeNonNull
import kz.albevo.payments.utils.setGone
import kz.albevo.payments.utils.setVisible
import kz.albevo.webview_utils.presentation.ActivityActionBarHandlerDelegate
import kz.albevo.webview_utils.presentation.ToolbarHandler
import kz.albevo.webview_utils.presentation.WebViewWrapper
import kz.albevo.webviewlogger.presentation.client.LoggableWebViewClient
import org.koin.android.ext.android.get
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/**
 * Custom code that onReceivedSslError passes to handleError, so SSL failures go through the same
 * mapping as WebView load errors and land in its SSL_ERROR branch.
 */
private const val ERROR_SSL: Int = -16

/**
 * Bundle keys for the current URL and the view model's load flag, written in onSaveInstanceState
 * and read in onRestoreInstanceState.
 */
private const val WEB_VIEW_URL_KEY = "web_view_url_key"
private const val WEB_VIEW_LOADED_KEY = "web_view_loaded_key"

/**
 * Appended by getFormUrl; it starts with an ampersand, so it is joined onto whatever query the
 * base URL already carries.
 */
private const val EVENT_SOURCE_PARAM = "&eventSource="

private val TAG: String = Logger.makeLogTag("PaymentWebActivity")

internal class PaymentWebActivity : AppCompatActivity() {

    // Koin builds it on first access, with the parameters from getParametersOf. That access
    // happens in onCreate when the JavaScript bridge is created, because the view model is one of
    // the bridge's parameters.
    private val paymentWebViewModel by viewModel<PaymentWebViewModel>(parameters = { getParametersOf() })
    private val toolbarHandlerDelegate: ToolbarHandler by ActivityActionBarHandlerDelegate()
    // The error dialog last shown, kept so that a new one replaces it instead of stacking.
    private var dialogInterface: DialogInterface? = null
    private lateinit var paymentDoneButton: Button
    private lateinit var progressBar: ProgressBar
    private lateinit var webViewWrapper: WebViewWrapper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payments_web)
        // Both extras are required, and a missing one throws so the activity cannot start;
        // PaymentWebRouter writes them under these keys.
        val paymentMethodViewData: PaymentMethodViewData =
            intent.getParcelableExtra("payment_method") ?: throw IllegalArgumentException(
                "You must send payment method"
            )
        val paymentType: String = intent.getStringExtra("payment_method_type")
            ?: throw IllegalArgumentException("You must send payment method type")
        // Passed to setupViewModel together with the success and error URLs, which fall back to an
        // empty string when the method has no data.
        val formUrl = getFormUrl(paymentMethodViewData)
        val successUrl = paymentMethodViewData.data?.successUrl.orEmpty()
        val errorUrl = paymentMethodViewData.data?.errorUrl.orEmpty()
        initToolbar(R.id.activity_payment_web_toolbar, paymentMethodViewData)
        paymentDoneButton = findViewById(R.id.activity_payment_web_done)
        // The listener is a property set during construction, so it already exists here even
        // though it is declared further down.
        paymentDoneButton.setOnClickListener(onSuccessButtonClickListener)
        progressBar = findViewById(R.id.activity_payment_web_smooth_progress_bar)
        webViewWrapper = findViewById(R.id.activity_payment_web_view_wrapper)
        // JavaScript is needed for the form and for the androidCallbackHandler bridge added below.
        // Pinch zoom is allowed but the on-screen zoom buttons are hidden.
        webViewWrapper.settings?.javaScriptEnabled = true
        webViewWrapper.settings?.builtInZoomControls = true
        webViewWrapper.settings?.displayZoomControls = false
        webViewWrapper.webViewClient = paymentWebViewClient
        webViewWrapper.webChromeClient = paymentWebChromeClient
        // Page scripts reach the bridge under this name. Reading javaScriptCallBack here builds
        // it, and building it also creates the view model.
        webViewWrapper.addJavascriptInterface(javaScriptCallBack, "androidCallbackHandler")
        observeViewModel(paymentWebViewModel)
        paymentWebViewModel.setupViewModel(formUrl, successUrl, errorUrl, paymentType)
        // Only a fresh start notifies onViewFreshCreated. After recreation the view model instead
        // receives the saved URL and load flag in onRestoreInstanceState, which Android calls
        // after onCreate, so setupViewModel has already run by then.
        if (savedInstanceState == null) {
            paymentWebViewModel.onViewFreshCreated()
        }
        appLaunchAnalyticsLogger.handleEvent(savedInstanceState)
    }

    // Built once, on first use. Koin resolves PaymentWebViewJavaScriptCallBack with, in order,
    // this activity, the toolbar handler and the view model twice.
    private val javaScriptCallBack by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<PaymentWebViewJavaScriptCallBack> {
            parametersOf(
                this,
                toolbarHandlerDelegate,
                paymentWebViewModel,
                paymentWebViewModel
            )
        }
    }

    // Resolved eagerly when the activity object is constructed, unlike the lazy members around it.
    private val appLaunchAnalyticsLogger: AppLaunchAnalyticsLogger = get()

    private val paymentAnalyticsDataRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<PaymentAnalyticsDataRepository>()
    }

    // Prefers formUrl, then url, then an empty string, and appends the current payment source. For
    // example, formUrl f?id=7 with the source value cabinet gives f?id=7&eventSource=cabinet.
    private fun getFormUrl(paymentMethodViewData: PaymentMethodViewData): String {
        val urlWithoutEventSource = paymentMethodViewData.data?.formUrl
            ?: paymentMethodViewData.data?.url.orEmpty()
        val eventSourceValue = paymentAnalyticsDataRepository.paymentSource.value
        return "$urlWithoutEventSource$EVENT_SOURCE_PARAM$eventSourceValue"
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The load flag and current URL are saved alongside the WebView state
        // and handed back to the view model on restore.
        outState.putBoolean(WEB_VIEW_LOADED_KEY, paymentWebViewModel.isWebViewLoaded())
        outState.putString(WEB_VIEW_URL_KEY, webViewWrapper.getUrl())
        // Writes the WebView's back-forward list into the same bundle; onRestoreInstanceState
        // reads it back before passing on the URL and flag.
        webViewWrapper.saveState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        webViewWrapper.restoreState(savedInstanceState)
        val urlFromSavedInstanceState = savedInstanceState.getString(WEB_VIEW_URL_KEY)
        // getBoolean returns false when the key is absent.
        val isWebViewLoadedFromSavedInstanceState =
            savedInstanceState.getBoolean(WEB_VIEW_LOADED_KEY)
        paymentWebViewModel.onRestoreViewInstanceState(
            urlFromSavedInstanceState,
            isWebViewLoadedFromSavedInstanceState
        )
    }

    // Every menu item is reported as handled. For home, the current URL goes to the view model,
    // and nothing happens while the WebView has no URL yet; the activity is not finished here.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                val webViewUrl = webViewWrapper.getUrl() ?: return true
                paymentWebViewModel.onHomeButtonClicked(webViewUrl)
            }
        }
        return true
    }

    // Back first steps through the WebView's history. Only at its start is the view model given
    // the current URL, after which the default handling finishes the activity.
    override fun onBackPressed() {
        if (webViewWrapper.canGoBack()) {
            webViewWrapper.goBack()
        } else {
            webViewWrapper.getUrl()?.let { paymentWebViewModel.onHomeButtonClicked(it) }
            super.onBackPressed()
        }
    }

    private val onSuccessButtonClickListener = View.OnClickListener {
        paymentWebViewModel.onPaymentDoneButtonClicked()
    }

    // Only the positive and negative buttons are forwarded; any other button code, such as a
    // neutral button, is ignored.
    private val errorDialogClickListener = DialogInterface.OnClickListener { _, buttonCode ->
        when (buttonCode) {
            DialogInterface.BUTTON_POSITIVE -> paymentWebViewModel.onErrorDialogPositiveButtonClicked()
            DialogInterface.BUTTON_NEGATIVE -> paymentWebViewModel.onErrorDialogNegativeButtonClicked()
        }
    }

    // Progress values go only to the view model; the bar itself changes through
    // progressBarStateLiveData.
    private val paymentWebChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            paymentWebViewModel.onWebViewProgressChanged(newProgress)
        }
    }

    private val paymentWebViewClient = object : LoggableWebViewClient() {
        // The logging base class handles the event first, then the finished URL, which may be
        // null, goes to the view model.
        override fun onPageFinished(webView: WebView?, url: String?) {
            super.onPageFinished(webView, url)
            paymentWebViewModel.onWebViewPageFinished(url)
        }

        // The base handler runs first, then the failure is classed as SSL through ERROR_SSL.
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            super.onReceivedSslError(view, handler, error)
            handleError(ERROR_SSL)
        }

        // This overload receives the integer error codes that handleError maps. The page is
        // replaced with about:blank first, so the failed page is not left showing.
        override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String,
            failingUrl: String
        ) {
            view.loadUrl("about:blank")
            handleError(errorCode)
        }
    }

    // Every visible change on this screen arrives through these streams. Only the close stream is
    // wrapped in EventObserver, which passes its Boolean to onScreenClose.
    private fun observeViewModel(paymentWebViewModel: PaymentWebViewModel) {
        paymentWebViewModel.loadUrlLiveData.observeNonNull(this, observer = ::onLoadUrl)
        paymentWebViewModel.deeplinkLiveData.observeNonNull(this, observer = ::handleDeeplink)
        paymentWebViewModel.loadUrlInExternalBrowserLiveData.observeNonNull(
            this, observer = ::onLoadUrlInExternalBrowser
        )
        paymentWebViewModel.successButtonStateLiveData
            .observeNonNull(this, observer = ::onPaymentDoneButtonStateChanged)
        paymentWebViewModel.progressBarStateLiveData
            .observeNonNull(this, observer = ::onProgressBarStateChanged)
        paymentWebViewModel.webViewErrorDialogLiveData
            .observeNonNull(this, observer = ::onShowErrorDialog)
        paymentWebViewModel.screenCloseLiveData.observe(
            this,
            EventObserver(observer = ::onScreenClose)
        )
    }

    // Opens the link in any app that handles it. If no app does, the failure is only logged and
    // the screen stays as it is.
    private fun handleDeeplink(deeplink: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(deeplink) })
        } catch (e: ActivityNotFoundException) {
            Logger.e(TAG, "No activity found for this deeplink: $deeplink", e)
        }
    }

    // Loads the URL with the extra headers that come with it in WebViewLoadData.
    private fun onLoadUrl(webViewLoadData: WebViewLoadData) {
        webViewWrapper.loadUrl(webViewLoadData.url, webViewLoadData.headers)
    }

    private fun onProgressBarStateChanged(isLoading: Boolean) {
        if (isLoading) progressBar.setVisible() else progressBar.setGone()
    }

    private fun onPaymentDoneButtonStateChanged(isVisible: Boolean) {
        if (isVisible) paymentDoneButton.setVisible() else paymentDoneButton.setGone()
    }

    // RESULT_OK is set only for a successful payment; otherwise the activity closes without
    // setting a result here.
    private fun onScreenClose(isSuccessPayment: Boolean) {
        if (isSuccessPayment) setResult(RESULT_OK)
        finish()
    }

    // Any open dialog is dismissed first, so repeated errors leave a single dialog. The positive
    // button is left out when its text id is null, and the cancel button when showNegativeButton
    // is false.
    private fun onShowErrorDialog(webViewErrorDialogData: WebViewErrorDialogData) {
        dialogInterface?.dismiss()
        dialogInterface = DialogUtils().showDialog(
            this,
            getString(webViewErrorDialogData.titleRes),
            getString(webViewErrorDialogData.messageRes),
            webViewErrorDialogData.isCancelable,
            webViewErrorDialogData.positiveButtonTextRes?.let { getString(it) },
            if (webViewErrorDialogData.showNegativeButton) getString(R.string.activity_payment_web_cancel) else null,
            errorDialogClickListener,
            webViewErrorDialogData.styleRes
        )
    }

    // Hands the URL to an outside app through ACTION_VIEW instead of loading it in the WebView.
    private fun onLoadUrlInExternalBrowser(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    }

    // Maps a WebView error code to a WebViewErrorType. For example, ERROR_TIMEOUT gives
    // TIMEOUT_ERROR, ERROR_IO gives CONNECTION_ERROR, and an unlisted code such as ERROR_BAD_URL
    // gives UNKNOWN_ERROR.
    private fun handleError(code: Int) {
        when (code) {
            // SSL error, reported from onReceivedSslError
            ERROR_SSL -> {
                paymentWebViewModel.onWebViewErrorHappened(
                    WebViewErrorType.SSL_ERROR
                )
            }
            // Host lookup failed
            WebViewClient.ERROR_HOST_LOOKUP,
            // Failed to read or write to the server
            WebViewClient.ERROR_IO,
            // Failed to connect to the server
            WebViewClient.ERROR_CONNECT -> {
                paymentWebViewModel.onWebViewErrorHappened(
                    WebViewErrorType.CONNECTION_ERROR
                )
            }
            // Connection timed out
            WebViewClient.ERROR_TIMEOUT -> {
                paymentWebViewModel.onWebViewErrorHappened(
                    WebViewErrorType.TIMEOUT_ERROR
                )
            }
            else -> {
                paymentWebViewModel.onWebViewErrorHappened(WebViewErrorType.UNKNOWN_ERROR)
            }
        }
    }

    // The up arrow enabled here reaches onOptionsItemSelected as android.R.id.home. A missing
    // label gives an empty title.
    private fun initToolbar(toolbarId: Int, paymentMethodViewData: PaymentMethodViewData) {
        setSupportActionBar(findViewById(toolbarId))
        supportActionBar?.title = paymentMethodViewData.label.orEmpty()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    // Supplies the view model's parameters: the advert id, which is -1 when the extra is absent,
    // and the payment method's name. A missing method or name throws.
    private fun getParametersOf(): ParametersHolder {
        val paymentMethodViewData: PaymentMethodViewData =
            intent.getParcelableExtra("payment_method") ?: throw IllegalArgumentException(
                "You must send payment method"
            )
        return parametersOf(
            intent.getLongExtra("advert_id", -1L),
            paymentMethodViewData.name ?: throw IllegalArgumentException(
                "You must send payment method"
            )
        )
    }
}
