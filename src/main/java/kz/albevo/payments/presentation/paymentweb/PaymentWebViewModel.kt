/*
 * Drives a web-based payment form: it tells the view which URL to load with language and auth
 * headers, tracks loading progress, and classifies each finished page as success or error by
 * comparing it with the success and error URLs given to setupViewModel. setupViewModel must run
 * before any method that reads those URLs or the payment type, because they are lateinit. Outcomes
 * leave through LiveData for the view and through repository state: balance-fill results go to the
 * repository's result-screen LiveData, service-pay success goes to the service repository, and
 * service-pay failures go to analytics. JavaScript analytics events and deeplinks arrive through
 * the two listener interfaces.
 */
package kz.albevo.payments.presentation.paymentweb

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.net.URI
import java.util.HashMap
import kotlinx.coroutines.launch
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.screenrecorder.AnalyticsScreen
import kz.albevo.analytics.core.domain.screenrecorder.ScreenRecorder
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.payments.R
import kz.albevo.payments.domain.models.PaymentEvent
import kz.albevo.payments.domain.models.WebViewErrorType
import kz.albevo.payments.domain.models.WebViewLoadData
import kz.albevo.payments.domain.repositories.BalanceFillMethodsRepository
import kz.albevo.payments.presentation.PaymentResultScreenCoordinator
import kz.albevo.payments.presentation.balancefill.BalanceFillSuccessBottomSheetFragmentRouter
import kz.albevo.payments.presentation.dialogs.WebViewErrorDialogData
import kz.albevo.payments.servicepay.data.DefaultPaymentServiceRepository
import kz.albevo.payments.servicepay.domain.analytics.PaymentErrorAnalyticsModel
import kz.albevo.payments.utils.Event
import kz.albevo.payments.utils.queryParameterNames
import kz.albevo.sdk.util.domain.global.application.LocaleRepository
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.extension.getQueryParameter
import kz.albevo.webview_utils.domain.DeeplinkEventListener

/**
 * advertId defaults to -1 and is passed as is into the success coordinator and, as the string
 * "-1", into failure analytics.
 */
internal class PaymentWebViewModel(
    private val advertId: Long = -1,
    private val paymentMethodName: String,
    private val balanceFillMethodsRepository: BalanceFillMethodsRepository,
    private val paymentServiceRepository: DefaultPaymentServiceRepository,
    private val credentialStorage: CredentialStorage,
    private val localeRepository: LocaleRepository,
    private val balanceFillSuccessBottomSheetRouter: BalanceFillSuccessBottomSheetFragmentRouter,
    private val analyticsFacade: AnalyticsFacade,
    private val analyticsScreenRecorder: ScreenRecorder<AnalyticsScreen>,
    private val resourceManager: ResourceManager,
) : ViewModel(), PaymentJavaScriptEventListener, DeeplinkEventListener {

    private val _loadUrlLiveData = MutableLiveData<WebViewLoadData>()
    val loadUrlLiveData: LiveData<WebViewLoadData>
        get() = _loadUrlLiveData

    private val _deeplinkLiveData = TorvilioMutableLiveData<String>()
    val deeplinkLiveData: LiveData<String>
        get() = _deeplinkLiveData

    private val _loadUrlInExternalBrowserLiveData = MutableLiveData<String>()
    val loadUrlInExternalBrowserLiveData: LiveData<String>
        get() = _loadUrlInExternalBrowserLiveData

    private val _successButtonStateLiveData = MutableLiveData<Boolean>()
    val successButtonStateLiveData: LiveData<Boolean>
        get() = _successButtonStateLiveData

    private val _progressBarStateLiveData = MutableLiveData<Boolean>()
    val progressBarStateLiveData: LiveData<Boolean>
        get() = _progressBarStateLiveData

    private val _webViewErrorDialogLiveData = MutableLiveData<WebViewErrorDialogData>()
    val webViewErrorDialogLiveData: LiveData<WebViewErrorDialogData>
        get() = _webViewErrorDialogLiveData

    /**
     * Carries true when the screen closes after a successful payment and false for every other
     * close.
     */
    private val _screenCloseLiveData = MutableLiveData<Event<Boolean>>()
    val screenCloseLiveData: LiveData<Event<Boolean>>
        get() = _screenCloseLiveData

    /**
     * Gates failure reporting so that repeated loads of a result page report only once; landing on
     * an index page sets it back to true.
     */
    private var isSendAnalytics = true

    private lateinit var formUrl: String
    private lateinit var successUrl: String
    private lateinit var errorUrl: String
    /**
     * Remembers the last error so the dialog's positive button knows whether to retry or open a
     * browser; it is null when no error is pending.
     */
    private var webViewErrorType: WebViewErrorType? = null

    private lateinit var paymentType: String

    /**
     * Each of the four analytics event kinds is forwarded unchanged; because this is a statement,
     * any other PaymentEvent kind is ignored.
     */
    override fun onEventReceived(paymentEvent: PaymentEvent) {
        when (paymentEvent) {
            is PaymentEvent.SendCardAnalyticEvent,
            is PaymentEvent.SendQiwiAnalyticEvent,
            is PaymentEvent.SendBeelineAnalyticEvent,
            is PaymentEvent.SendKcellAnalyticEvent,
            -> handleSendAnalyticEvent(paymentEvent)
        }
    }

    override fun navigateToDeeplink(url: String) {
        // viewModelScope runs on the main dispatcher, so the value is set on the main thread, as
        // LiveData.value requires, even if this listener is called from another thread.
        viewModelScope.launch {
            _deeplinkLiveData.value = url
        }
    }

    /**
     * Must be called before onViewFreshCreated or any page, button or dialog callback; otherwise
     * reading a lateinit field throws UninitializedPropertyAccessException.
     */
    fun setupViewModel(
        formUrl: String,
        successUrl: String,
        errorUrl: String,
        paymentType: String,
    ) {
        this.formUrl = formUrl
        this.successUrl = successUrl
        this.errorUrl = errorUrl
        this.paymentType = paymentType
    }

    fun onViewFreshCreated() {
        _loadUrlLiveData.value = WebViewLoadData(formUrl, getHeadersForWebRequest())
    }

    fun onWebViewProgressChanged(newProgress: Int) {
        // Only exactly 100 counts as loaded: it sets the shared loaded flag and hides the progress
        // bar, while any lower value shows the bar again.
        if (newProgress == WEB_PAGE_LOADING_PROGRESS_100_PERCENT) {
            balanceFillMethodsRepository.isWebViewLoaded = true
            _progressBarStateLiveData.value = false
        } else {
            _progressBarStateLiveData.value = true
        }
    }

    /**
     * A null URL is ignored.
     */
    fun onWebViewPageFinished(url: String?) {
        url ?: return

        // The success and error checks run independently, so a URL that matches both first sets
        // the loaded flag to true and then back to false.
        if (isSuccess(url)) {
            balanceFillMethodsRepository.isWebViewLoaded = true
            _successButtonStateLiveData.value = true
        }

        if (isError(url)) {
            balanceFillMethodsRepository.isWebViewLoaded = false
            handlePaymentFail(url)
        } else if (getScreenType(url) == INDEX_PARAMETER) {
            isSendAnalytics = true
        }
    }

    /**
     * Success reports success and closes with true, and an error page reports a cancellation and
     * closes with false. Any other page closes with false without reporting anything.
     */
    fun onHomeButtonClicked(currentWebViewUrl: String) {
        if (isSuccess(currentWebViewUrl)) {
            paymentSuccess()
            closeScreen(isSuccessPayment = true)
        } else if (isError(currentWebViewUrl)) {
            paymentCanceled()
            closeScreen(isSuccessPayment = false)
        } else {
            closeScreen(isSuccessPayment = false)
        }
    }

    /**
     * Treats the payment as successful without checking the current URL.
     */
    fun onPaymentDoneButtonClicked() {
        paymentSuccess()
        closeScreen(isSuccessPayment = true)
    }

    fun onErrorDialogPositiveButtonClicked() {
        // UNKNOWN_ERROR sends the form URL to an external browser, and every other error type, or
        // no stored type, reloads the form in the web view with freshly built headers.
        when (webViewErrorType) {
            WebViewErrorType.UNKNOWN_ERROR -> {
                _loadUrlInExternalBrowserLiveData.value = formUrl
            }
            else -> {
                _loadUrlLiveData.value = WebViewLoadData(formUrl, getHeadersForWebRequest())
            }
        }
        // Cleared so that a later positive click without a new error simply reloads the form.
        webViewErrorType = null
    }

    fun onErrorDialogNegativeButtonClicked() {
        paymentCanceled()
        closeScreen(isSuccessPayment = false)
    }

    /**
     * The type is stored first so that the dialog's button handlers can act on it. Connection and
     * unknown errors hide the negative button, and the SSL dialog passes no button text.
     */
    fun onWebViewErrorHappened(errorType: WebViewErrorType) {
        this.webViewErrorType = errorType
        val displayData = when (errorType) {
            WebViewErrorType.CONNECTION_ERROR -> {
                WebViewErrorDialogData(
                    R.string.activity_payment_web_error,
                    R.string.activity_payment_web_connection_error,
                    R.string.activity_payment_web_retry,
                    showNegativeButton = false
                )
            }
            WebViewErrorType.TIMEOUT_ERROR -> {
                WebViewErrorDialogData(
                    R.string.activity_payment_web_error,
                    R.string.activity_payment_web_time_out_error,
                    R.string.activity_payment_web_retry
                )
            }
            WebViewErrorType.SSL_ERROR -> {
                WebViewErrorDialogData(
                    R.string.activity_payment_web_error,
                    R.string.activity_payment_web_ssl_error
                )
            }
            WebViewErrorType.UNKNOWN_ERROR -> {
                WebViewErrorDialogData(
                    R.string.activity_payment_web_attention,
                    R.string.activity_payment_web_open_browser,
                    R.string.activity_payment_web_open,
                    showNegativeButton = false
                )
            }
        }
        _webViewErrorDialogLiveData.value = displayData
    }

    fun isWebViewLoaded() = balanceFillMethodsRepository.isWebViewLoaded

    fun onRestoreViewInstanceState(url: String?, isWebViewLoaded: Boolean?) {
        // Reloads the saved URL only when one exists and the page wasn't marked loaded, so a flag
        // of null or false reloads it and true leaves the web view as it is.
        if (url == null || isWebViewLoaded == true) return
        _loadUrlLiveData.value = WebViewLoadData(url, getHeadersForWebRequest())
    }

    private fun closeScreen(isSuccessPayment: Boolean) {
        _screenCloseLiveData.value = Event(isSuccessPayment)
    }

    private fun paymentSuccess() {
        // Only the two known type strings trigger anything; any other value makes this a no-op.
        when (paymentType) {
            "payment_method_type_balance_fill" -> {
                onBalanceFillSuccess()
            }
            "payment_method_type_service_pay" -> {
                onServicePaySuccess()
            }
        }
    }

    private fun onServicePaySuccess() {
        // Without an initialized payment service there is nothing to publish, so success is
        // silently dropped.
        if (!paymentServiceRepository.isPaymentServiceInitialized()) {
            return
        }

        val paymentService = paymentServiceRepository.readService()
        paymentServiceRepository.paymentSuccessMessageLiveData.value = paymentService
    }

    private fun onBalanceFillSuccess() {
        // The success coordinator takes the amount stored in the repository, so that value must
        // already be set by whoever started the balance fill.
        val result = PaymentResultScreenCoordinator(
            paymentAmount = balanceFillMethodsRepository.paymentAmount,
            advertId = advertId,
            paymentMethodName = paymentMethodName,
            balanceFillSuccessBottomSheetRouter = balanceFillSuccessBottomSheetRouter,
        )
        // The safe cast yields null when the repository's LiveData is not mutable, and then no
        // result is posted.
        getPaymentResultScreenLiveData()?.value = Event(result)
    }

    /**
     * Cancellation and failure route the same way and differ only in message. Cancellation follows
     * a user action on an error page or in the dialog, while failure comes from handlePaymentFail.
     */
    private fun paymentCanceled() {
        when (paymentType) {
            "payment_method_type_balance_fill" -> {
                onBalanceFillFailed(R.string.balance_fill_canceled_error_text)
            }
            "payment_method_type_service_pay" -> {
                onServicePayFailed(R.string.payment_canceled_error_text)
            }
        }
    }

    private fun paymentFailed() {
        when (paymentType) {
            "payment_method_type_balance_fill" -> {
                onBalanceFillFailed(R.string.balance_fill_failed_error_text)
            }
            "payment_method_type_service_pay" -> {
                onServicePayFailed(R.string.payment_failed_error_text)
            }
        }
    }

    private fun onServicePayFailed(@StringRes errorTextRes: Int) {
        if (!paymentServiceRepository.isPaymentServiceInitialized()) {
            return
        }

        val paymentService = paymentServiceRepository.readService()

        // The error message is resolved to localized text here, so analytics receives the text
        // rather than the resource id.
        val event = PaymentErrorAnalyticsModel(
            advertId = advertId.toString(),
            serviceName = paymentService.analyticsName,
            servicePrice = paymentService.price.toString(),
            paymentSource = paymentMethodName,
            errorMessage = resourceManager.getString(errorTextRes),
            analyticsScreenRecorder = analyticsScreenRecorder
        )

        analyticsFacade.sendEvent(PAYMENT_ERROR_EVENT_NAME, event)
    }

    private fun onBalanceFillFailed(@StringRes errorMessageRes: Int) {
        // The failure coordinator gets only the message and method name, with no amount or
        // advertId.
        val result = PaymentResultScreenCoordinator(
            errorMessageRes = errorMessageRes,
            paymentMethodName = paymentMethodName,
            balanceFillSuccessBottomSheetRouter = balanceFillSuccessBottomSheetRouter,
        )
        getPaymentResultScreenLiveData()?.value = Event(result)
    }

    private fun getPaymentResultScreenLiveData() =
        balanceFillMethodsRepository.paymentResultScreenLiveData as? MutableLiveData<Event<PaymentResultScreenCoordinator>>

    private fun getHeadersForWebRequest(): Map<String, String> {
        // The language header is always sent, and the auth token is added only when stored
        // credentials exist and hold a non-null token.
        val headers = HashMap<String, String>()
        headers[X_APP_LANGUAGE] = localeRepository.getPreferenceLanguage()
        credentialStorage.read()?.token?.let { headers[X_AUTH_TOKEN] = it }
        return headers
    }

    private fun isError(url: String): Boolean {
        // URI.create throws IllegalArgumentException for a string that isn't a valid URI.
        val errorUri = URI.create(errorUrl)
        val currentUri = URI.create(url)
        // Host and path must both match; for example, an error URL with query status=error matches
        // a page with the same host and path and query status=error&id=5, but not one with query
        // status=ok.
        val hasSameResourcePath = errorUri.host == currentUri.host && errorUri.path == currentUri.path
        return hasSameResourcePath && areUriParametersEqual(errorUri, currentUri)
    }

    /**
     * The check runs one way only: every parameter of the first URI must have the same value in
     * the second, while extra parameters in the second are ignored, and a first URI with no query
     * matches any query.
     */
    private fun areUriParametersEqual(firstUri: URI, secondUri: URI): Boolean {
        val firstUriParameterNames = firstUri.queryParameterNames()
        return firstUriParameterNames.all { parameterName ->
            val firstParameterValue = firstUri.getQueryParameter(parameterName)
            val secondParameterValue = secondUri.getQueryParameter(parameterName)
            return@all firstParameterValue == secondParameterValue
        }
    }

    private fun isSuccess(url: String): Boolean {
        val successUri = URI.create(successUrl)
        val currentUri = URI.create(url)
        // Unlike isError, only the path is compared, so a page on another host with the same path
        // also counts.
        val hasSameResourcePath = successUri.path == currentUri.path
        // A missing "error" parameter counts as success
        val hasSuccessfulErrorParameter: Boolean = currentUri.getQueryParameter(ERROR_PARAMETER)
            ?.toBoolean()
            ?.not()
            ?: true
        // The error value passes through toBoolean, so only "true" in any letter case blocks
        // success; for example, error=false or error=yes both give true here.
        return hasSameResourcePath && hasSuccessfulErrorParameter
    }

    private fun handlePaymentFail(url: String) {
        // Only a path containing "result" triggers paymentFailed, and other error pages change
        // nothing.
        val screenType = getScreenType(url)
        // Failure is reported once per result page; returning to the index page allows reporting again
        when (screenType) {
            RESULT_PARAMETER -> {
                if (isSendAnalytics) {
                    paymentFailed()
                    isSendAnalytics = false
                }
            }
            INDEX_PARAMETER -> isSendAnalytics = true
        }
    }

    /**
     * Classifies by substring of the path, checking "index" first, so a path containing both words
     * is treated as an index page. A URI without a path, such as an opaque one, gives null.
     */
    private fun getScreenType(url: String): String? {
        val uri = URI.create(url)
        return when {
            uri.path == null -> null
            uri.path.contains(INDEX_PARAMETER) -> INDEX_PARAMETER
            uri.path.contains(RESULT_PARAMETER) -> RESULT_PARAMETER
            else -> null
        }
    }

    private fun handleSendAnalyticEvent(paymentEvent: PaymentEvent) {
        analyticsFacade.sendEvent(paymentEvent.eventName, paymentEvent.eventList)
    }
}

/**
 * The progress value at which the page counts as fully loaded.
 */
private const val WEB_PAGE_LOADING_PROGRESS_100_PERCENT = 100

private const val X_APP_LANGUAGE = "X-APP-LANGUAGE"
private const val X_AUTH_TOKEN = "X-AUTH-TOKEN"

/**
 * The query parameter read by isSuccess.
 */
private const val ERROR_PARAMETER = "error"
/**
 * Path fragments that getScreenType looks for.
 */
private const val RESULT_PARAMETER = "result"
private const val INDEX_PARAMETER = "index"

/**
 * Analytics event name used for service-pay failures.
 */
private const val PAYMENT_ERROR_EVENT_NAME = "payment_error"
