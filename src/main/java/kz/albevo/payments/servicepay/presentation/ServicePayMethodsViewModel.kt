/*
 * Loads the payment methods available for a service payment, publishes them for display, and sends
 * a tapped method to a card payment, a Kaspi payment or a generic payment screen. onStart
 * configures the repository and starts loading on the io context. The use case reports back
 * through the presenter callbacks, which switch to the main dispatcher before publishing. The
 * paymentServiceEnabled flag, changed only by showProgress, stops a new card or Kaspi payment from
 * starting while one is running. One-shot signals are wrapped in Event, and some LiveData are
 * exposed straight from the payment service repository.
 */
package kz.albevo.payments.servicepay.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.fetcher.Fetcher
import kz.albevo.payments.R
import kz.albevo.payments.domain.analytics.PaymentMethodAnalyticsLogger
import kz.albevo.payments.domain.errors.ResponseException
import kz.albevo.payments.domain.paymentmethods.models.PaymentMethod
import kz.albevo.payments.domain.paymentmethods.models.PaymentMethodData
import kz.albevo.payments.domain.paymentmethods.presenters.LoadPaymentMethodsPresenter
import kz.albevo.payments.domain.paymentmethods.usecases.LoadServicePayMethodsUseCase
import kz.albevo.payments.domain.repositories.KaspiPaymentRepository
import kz.albevo.payments.presentation.paymentmethods.BalanceFillCancelableCallback
import kz.albevo.payments.presentation.paymentmethods.PaymentMethodsScreenCoordinator
import kz.albevo.payments.presentation.paymentmethods.mappers.PaymentMethodViewDataMapper
import kz.albevo.payments.presentation.paymentmethods.models.PaymentMethodViewData
import kz.albevo.payments.servicepay.data.DefaultPaymentServiceRepository
import kz.albevo.payments.servicepay.data.PaymentApiListener
import kz.albevo.payments.servicepay.domain.models.PaymentProgress
import kz.albevo.payments.servicepay.domain.models.PaymentService
import kz.albevo.payments.utils.CoroutineContextProvider
import kz.albevo.payments.utils.CoroutineViewModel
import kz.albevo.payments.utils.Event
import kz.albevo.sdk.util.model.Response

/**
 * Implements LoadPaymentMethodsPresenter so the load use case can deliver results here, and
 * BalanceFillCancelableCallback so it can be passed as the cancel callback of each screen
 * coordinator it builds.
 */
internal class ServicePayMethodsViewModel(
    private val paymentServiceRepository: DefaultPaymentServiceRepository,
    private val kaspiPaymentRepository: KaspiPaymentRepository,
    private val loadServicePayMethodsUseCase: LoadServicePayMethodsUseCase,
    private val paymentMethodAnalyticsLogger: PaymentMethodAnalyticsLogger,
    private val coroutineContextProvider: CoroutineContextProvider,
    private val credential: CredentialStorage,
    private val fetcher: Fetcher,
    private val paymentMethodViewDataMapper: PaymentMethodViewDataMapper
) :
    CoroutineViewModel(Dispatchers.Main),
    LoadPaymentMethodsPresenter,
    BalanceFillCancelableCallback {

    private val mutablePaymentScreenLiveData = MutableLiveData<Event<PaymentMethodsScreenCoordinator>>()
    private val mutablePaymentMethodsLoadErrorLiveData = TorvilioMutableLiveData<Event<ResponseException>>()
    private val mutablePaymentInProgressLiveData = MutableLiveData<Event<PaymentProgress>>()
    private val mutablePaymentMethodsDialogCloseLiveData = MutableLiveData<Event<Boolean>>()
    private val mutablePaymentMethodsLiveData = MutableLiveData<List<PaymentMethodViewData>>()
    private val mutablePaymentMethodsDialogDismissLiveData = MutableLiveData<Event<Unit>>()
    private val mutableBalanceFillCancelLiveData = MutableLiveData<Event<Unit>>()
    /**
     * Goes false while progress is shown and back to true when it is hidden. It only changes when
     * the payment service is initialized. The navigateToPaymentScreen path does not check it.
     */
    private var paymentServiceEnabled = true

    override fun onPaymentMethodsLoadSuccess(paymentMethodsList: List<PaymentMethod>?) {
        // The callback is invoked from the io coroutine started in loadPaymentMethods, and
        // LiveData.value may only be set on the main thread, so the work is moved to the main
        // dispatcher.
        launch {
            // A null list is published as null rather than as an empty list. Each method is
            // converted by the view-data mapper.
            mutablePaymentMethodsLiveData.value = paymentMethodsList
                ?.map<PaymentMethod, PaymentMethodViewData>(paymentMethodViewDataMapper::map)
            showProgress(false)
        }
    }

    override fun onPaymentMethodsLoadError(exception: ResponseException) {
        launch {
            mutablePaymentMethodsLoadErrorLiveData.value = Event(exception)
            showProgress(false)
        }
    }

    override fun onBalanceFillCancel() {
        // Sets the value directly, so this callback must run on the main thread.
        mutableBalanceFillCancelLiveData.value = Event(Unit)
    }

    val paymentScreenLiveData: LiveData<Event<PaymentMethodsScreenCoordinator>> get() = mutablePaymentScreenLiveData

    val paymentMethodsLiveData: LiveData<List<PaymentMethodViewData>> get() = mutablePaymentMethodsLiveData

    val paymentMethodsLoadErrorLiveData: LiveData<Event<ResponseException>> get() = mutablePaymentMethodsLoadErrorLiveData

    fun getPaymentInProgressLiveData(): LiveData<Event<PaymentProgress>> = mutablePaymentInProgressLiveData

    fun getPaymentSuccessMessageLiveData(): LiveData<PaymentService> = paymentServiceRepository.paymentSuccessMessageLiveData

    fun getPaymentErrorMessageLiveData(): LiveData<Int> = paymentServiceRepository.paymentErrorMessageLiveData

    val paymentMethodsDialogCloseLiveData: LiveData<Event<Boolean>> get() = mutablePaymentMethodsDialogCloseLiveData

    fun getPaymentCardErrorMessageLiveData(): LiveData<Event<String>> = paymentServiceRepository.paymentCardErrorMessageLiveData

    fun getPaymentMethodsDialogDismissLiveData(): LiveData<Event<Unit>> = mutablePaymentMethodsDialogDismissLiveData

    fun getBalanceFillCancelLiveData(): LiveData<Event<Unit>> = mutableBalanceFillCancelLiveData

    fun onStart(paymentMethodData: PaymentMethodData?) {
        // With null data the repository is left unchanged, so loading only runs if an earlier call
        // already supplied method data.
        if (paymentMethodData != null) setupPaymentRepository(paymentMethodData)
        loadPaymentMethods()
    }

    fun onPaymentMethodClicked(paymentMethod: PaymentMethodViewData) {
        // Types are matched exactly. For example "ussd" or any unknown type opens the payment
        // screen with empty payment data.
        when (paymentMethod.type) {
            "card" -> proceedCardPayment(paymentMethod)
            "kaspi" -> proceedKaspiPayment(paymentMethod)
            else -> navigateToPaymentScreen(paymentMethod)
        }
        // Runs right after dispatch, even when a card or Kaspi payment returned early. "kaspi"
        // yields false here, so the dialog stays open until a successful Kaspi response calls
        // closePaymentMethodsDialog() with null, which yields true.
        closePaymentMethodsDialog(paymentMethod.type)
    }

    fun onPaymentMethodsCanceled() {
        mutablePaymentMethodsDialogDismissLiveData.value = Event(Unit)
    }

    private fun showProgress(show: Boolean) {
        // Without an initialized service, nothing is published and paymentServiceEnabled stays
        // unchanged.
        if (!paymentServiceRepository.isPaymentServiceInitialized())
            return
        paymentServiceEnabled = !show
        val progress = PaymentProgress(show, paymentServiceRepository.readService())
        mutablePaymentInProgressLiveData.value = Event(progress)
    }

    private fun loadPaymentMethods() {
        // Without method data, loading is skipped silently and no progress is shown.
        if (!paymentServiceRepository.isPaymentMethodDataInitialized())
            return
        showProgress(true)
        // Results do not return here; they arrive through onPaymentMethodsLoadSuccess or
        // onPaymentMethodsLoadError.
        launch(coroutineContextProvider.io) {
            loadServicePayMethodsUseCase.loadPaymentMethods(this@ServicePayMethodsViewModel)
        }
    }

    private fun setupPaymentRepository(paymentMethodData: PaymentMethodData) {
        paymentServiceRepository.setupRepository(paymentMethodData)
    }

    private fun proceedCardPayment(paymentMethod: PaymentMethodViewData) {
        // Returns silently while another payment is in progress.
        if (!paymentServiceEnabled) return

        // If the data or the paymentUrl is null, nothing happens, but onPaymentMethodClicked still
        // closes the dialog.
        paymentMethod.data
            ?.paymentUrl
            ?.let {
                showProgress(true)
                paymentServiceRepository.makeCardPayment(
                    it,
                    paymentMethod.nameForAnalytics,
                    object : PaymentApiListener {
                        override fun onSuccess() {
                            showProgress(false)
                        }

                        override fun onError(error: ResponseException) {
                            showProgress(false)
                            // Any failure shows the same canceled-payment string resource; the
                            // exception's own message is not used.
                            paymentServiceRepository.paymentErrorMessageLiveData.value = R.string.fragment_payment_list_payment_canceled
                        }
                    }
                )
            }
    }

    /**
     * Runs on the main dispatcher, so the enabled check and the progress update happen on the main
     * thread before the request.
     */
    private fun proceedKaspiPayment(paymentMethod: PaymentMethodViewData) = launch {
        if (!paymentServiceEnabled) return@launch

        showProgress(true)
        // Prefixes "pay" to the direct URL. For example "/x1" gives "pay/x1", and a null directUrl
        // gives just "pay".
        val url = "pay${paymentMethod.data?.directUrl.orEmpty()}"
        // Only the network call runs on io; handling of the result resumes on the main dispatcher.
        val response = withContext(coroutineContextProvider.io) { kaspiPaymentRepository.getKaspiPaymentData(url) }
        when (response) {
            is Response.Success -> {
                // The result is copied into a mutable map so the intent action can be added
                // without changing the response.
                val paymentData = response.result.toMutableMap()
                // Hiding progress before navigating turns payments back on for the next click.
                showProgress(false)
                paymentData["intent_action"] = fetcher.getString("kaspi_payment_intent_action")
                navigateToPaymentScreen(paymentMethod, paymentData)
                closePaymentMethodsDialog()
            }
            is Response.Error -> {
                showProgress(false)
                paymentServiceRepository.paymentErrorMessageLiveData.value = R.string.fragment_payment_list_payment_canceled
            }
        }
    }

    /**
     * The default empty map is used by every caller except the Kaspi flow.
     */
    private fun navigateToPaymentScreen(paymentMethod: PaymentMethodViewData, paymentData: Map<String, Any?> = emptyMap()) {
        val advertUuid = paymentServiceRepository.readAdvertId()
        val paymentScreenCoordinator = PaymentMethodsScreenCoordinator(
            paymentMethodAnalyticsLogger = paymentMethodAnalyticsLogger,
            paymentMethod = paymentMethod,
            advertId = advertUuid,
            isLoggedIn = isLoggedIn(),
            paymentData = preparePaymentData(paymentData),
            balanceFillCancelableCallback = this
        )

        mutablePaymentScreenLiveData.value = Event(paymentScreenCoordinator)
    }

    /**
     * Builds a new map, so the caller's map is never modified.
     */
    private fun preparePaymentData(paymentData: Map<String, Any?> = emptyMap()): MutableMap<String, Any?> {
        val preparedPaymentData = mutableMapOf<String, Any?>()
        preparedPaymentData.putAll(paymentData)

        // "amount" and "service" are added only when a service is set. They overwrite any keys of
        // the same name from the Kaspi response.
        if (paymentServiceRepository.isPaymentServiceInitialized()) {
            preparedPaymentData["amount"] = paymentServiceRepository.readService().price
            preparedPaymentData["service"] = paymentServiceRepository.readService().analyticsName
        }

        return preparedPaymentData
    }

    /**
     * The user counts as logged in whenever the credential storage returns a non-null value.
     */
    private fun isLoggedIn(): Boolean = credential.read() != null

    private fun closePaymentMethodsDialog(paymentMethodType: String? = null) {
        // Card, unknown and null types give true. For example a card click publishes Event(true),
        // while "kaspi", "external", "ussd" or "group" publish Event(false).
        mutablePaymentMethodsDialogCloseLiveData.value = Event(
            when (paymentMethodType) {
                "kaspi",
                "external",
                "ussd",
                "group" -> false
                else -> true
            }
        )
    }
}
