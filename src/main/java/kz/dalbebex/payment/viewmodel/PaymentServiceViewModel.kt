/*
 * Drives the payment flow for one paid service on an advert, between the screen and
 * DefaultPaymentServiceRepository. The repository holds the current service, advert id and flags,
 * plus most of the result LiveData that this class exposes again. A tapped payment method is
 * routed by its type string to a card payment, to a direct-URL payment fetched in a coroutine, or
 * to a router event for the payment screen, and a dialog-close event follows. Paying from the
 * account goes through onPaymentStarted and onSetServicePerform, which need stored credentials.
 * The flag paymentServiceEnabled is changed only by showProgress, and the account, card and
 * direct-URL paths return early while progress is shown.
 */
package kz.dalbebex.payment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.fetcher.Fetcher
import kz.albevo.network.model.Response
import kz.albevo.payments.domain.analytics.PaymentMethodAnalyticsLogger
import kz.albevo.payments.domain.paymentmethods.models.PaymentMethod
import kz.albevo.payments.domain.repositories.KaspiPaymentRepository
import kz.albevo.payments.presentation.paymentmethods.mappers.PaymentMethodViewDataMapper
import kz.albevo.payments.presentation.paymentmethods.models.PaymentMethodViewData
import kz.dalbebex.R
import kz.dalbebex.analytics.domain.UserPropertySender
import kz.dalbebex.api.exception.ResponseException
import kz.dalbebex.payment.PaymentScreenRouter
import kz.dalbebex.payment.api.PaymentApiListener
import kz.dalbebex.payment.model.DefaultPaymentServiceRepository
import kz.dalbebex.payment.model.ErrorPaymentData
import kz.dalbebex.payment.model.DalbebexService
import kz.dalbebex.payment.model.PaymentProgress
import kz.dalbebex.payment.model.SuccessPaymentData
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.CoroutineViewModel
import kz.dalbebex.utils.Event
import kz.dalbebex.utils.SingleLiveEvent
import kz.dalbebex.utils.observer.Observable

private const val NAME_ACCOUNT = "account"

class PaymentServiceViewModel(
    val paymentServiceRepository: DefaultPaymentServiceRepository,
    private val userPropertySender: UserPropertySender,
    private val kaspiPaymentRepository: KaspiPaymentRepository,
    private val paymentMethodAnalyticsLogger: PaymentMethodAnalyticsLogger,
    private val restoreServiceSuccessMessageIdObservable: Observable<Int>,
    private val coroutineContextProvider: CoroutineContextProvider,
    private val fetcher: Fetcher,
    private val credentialStorage: CredentialStorage,
    private val paymentMethodViewDataMapper: PaymentMethodViewDataMapper,
    var isEditMode: Boolean = false
) : CoroutineViewModel(coroutineContextProvider.main) {

    /**
     * Each read of this property calls requestPaymentMethodsService again and builds a new mapped
     * LiveData, so an observer should take it once. A response exception goes to the error event,
     * as null if it is not a ResponseException. A null result gives an empty list.
     */
    val paymentMethodsLiveData: LiveData<List<PaymentMethodViewData>>
        get() = paymentServiceRepository.requestPaymentMethodsService()
            .map { response: Response<List<PaymentMethod>> ->
                response.exception?.let {
                    paymentMethodsLoadErrorLiveData.value = it as? ResponseException
                }
                // For example, in edit mode a result holding one card method and one "group"
                // method maps to two view items, and only the card item remains.
                response.result?.map { paymentMethodViewDataMapper.map(it) }?.run { getPrimaryPaymentMethods(this) }
                    ?: emptyList()
            }

    val paymentScreenLiveData = SingleLiveEvent<PaymentScreenRouter>()
    val paymentMethodsLoadErrorLiveData = SingleLiveEvent<ResponseException>()
    /**
     * This and the other getter-only properties expose LiveData held in the repository, so values
     * this class writes there reach observers through them.
     */
    val authorizationResultLiveData: LiveData<Boolean>
        get() = paymentServiceRepository.authorizationResultLiveData
    val paymentInProgressLiveData = SingleLiveEvent<PaymentProgress>()
    val paymentSuccessMessageLiveData: LiveData<Int>
        get() = paymentServiceRepository.paymentSuccessMessageLiveData
    val paymentSuccessLiveData: LiveData<SuccessPaymentData>
        get() = paymentServiceRepository.paymentSuccessLiveData
    val updateOnSuccessLiveData: LiveData<Event<SuccessPaymentData>>
        get() = paymentServiceRepository.updateMyAdvertsOnPaymentSuccessLiveData
    val paymentErrorMessageLiveData: LiveData<Int>
        get() = paymentServiceRepository.paymentErrorMessageLiveData
    val paymentErrorLiveData: LiveData<ErrorPaymentData>
        get() = paymentServiceRepository.paymentErrorLiveData
    val paymentFinishLiveData: LiveData<Boolean>
        get() = paymentServiceRepository.paymentFinishLiveData
    val paymentConfirmationLiveData = SingleLiveEvent<DalbebexService>()

    val paymentMenuStateLiveData = SingleLiveEvent<Boolean>() // True - Show, False - hide

    val primaryPaymentMethodsDialogCloseLiveData: LiveData<Event<Boolean>>
        get() = primaryPaymentMethodsDialogCloseMutableLiveData
    private val primaryPaymentMethodsDialogCloseMutableLiveData = MutableLiveData<Event<Boolean>>()
    val additionalPaymentMethodsDialogCloseLiveData: LiveData<Event<Boolean>>
        get() = additionalPaymentMethodsDialogCloseMutableLiveData
    private val additionalPaymentMethodsDialogCloseMutableLiveData = MutableLiveData<Event<Boolean>>()

    val paymentCardErrorMessageLiveData: LiveData<Event<String>>
        get() = paymentServiceRepository.paymentCardErrorMessageLiveData
    val servicePaySuccessLiveData: LiveData<Event<Boolean>>
        get() = servicePaySuccessMutableLiveData
    val servicePayStartLiveData: LiveData<Event<Boolean>>
        get() = servicePayStartMutableLiveData

    /**
     * Set to false by showProgress(true) and back to true by showProgress(false); while it is
     * false, a second tap cannot start another account, card or direct-URL payment.
     */
    private var paymentServiceEnabled = true
    private val servicePayStartMutableLiveData = MutableLiveData<Event<Boolean>>()
    private val servicePaySuccessMutableLiveData = MutableLiveData<Event<Boolean>>()

    fun onPaymentMethodClicked(paymentMethod: PaymentMethodViewData) {
        when (paymentMethod.type) {
            "card" -> {
                proceedCardPayment(paymentMethod)
            }
            "kaspi" -> {
                proceedKaspiPayment(paymentMethod)
            }
            else -> navigateToPaymentScreen(paymentMethod)
        }
        // Runs after the dispatch for every type. "card" and unknown types give Event(true), while
        // "external", "ussd", "group" and the direct-URL type give Event(false); the direct-URL
        // path sends Event(true) itself later, once its data arrives.
        closePaymentMethodsDialog(paymentMethod.type)
    }

    /**
     * Publishes the generic success message unless the service's accountKey equals the literal
     * checked here, marks the flow finished, and passes the method's analytics name to the
     * repository.
     */
    fun onWebPaymentDoneClicked(paymentMethod: PaymentMethodViewData) {
        if (paymentServiceRepository.readService().accountKey != "re") {
            paymentServiceRepository.paymentSuccessMessageLiveData.value = R.string.activity_payment_success
        }
        paymentServiceRepository.paymentFinishLiveData.value = true
        paymentServiceRepository.onPaymentSuccess(paymentMethod.nameForAnalytics)
    }

    fun onWebPaymentCancelClicked() {
        paymentServiceRepository.paymentErrorMessageLiveData.value = R.string.fragment_payment_list_payment_canceled
    }

    fun onUserAuthorisation(isUserLoggedIn: Boolean) {
        paymentServiceRepository.authorizationResultLiveData.value = isUserLoggedIn;
        if (!isUserLoggedIn) return;

        userPropertySender.sendUserProperty()
    }

    /**
     * With no stored credentials it only asks for the payment menu. Otherwise it shows progress,
     * emits the start event and lets the repository make the call; both callbacks hide progress,
     * which enables payments again.
     */
    fun onSetServicePerform(shouldIgnoreStorage: Boolean = false) {
        if (!paymentServiceEnabled) {
            return
        }
        if (credentialStorage.read() == null) {
            paymentMenuStateLiveData.value = true
            return
        }

        showProgress(true)
        // Read before the asynchronous call, so an error reports the advert and service that were
        // current when the payment began.
        val advertId = paymentServiceRepository.readAdvertId()
        val service = paymentServiceRepository.readService()
        servicePayStartMutableLiveData.value = Event(true)
        paymentServiceRepository.userSetService(shouldIgnoreStorage, object : PaymentApiListener {
            override fun onSuccess() {
                showProgress(false)
                servicePaySuccessMutableLiveData.value = Event(true)
            }

            override fun onError(error: ResponseException) {
                showProgress(false)
                paymentServiceRepository.paymentErrorLiveData.value =
                    ErrorPaymentData(
                        advertId.toString(), service,
                        "account",
                        null, error
                    )

            }
        })
    }

    /**
     * Applies the values already in the repository again; no messageId is passed, so
     * setupRepository receives the default null.
     */
    fun initPaymentServiceRepository() {
        initPaymentServiceRepository(
            paymentServiceRepository.readService(),
            paymentServiceRepository.readAdvertId(),
            paymentServiceRepository.readAdvertStorageId(),
            paymentServiceRepository.readIsMyAdvertFlag(),
            paymentServiceRepository.readIsSalesScreenFlag()
        )
    }

    fun initPaymentServiceRepository(
        service: DalbebexService,
        advertId: Long,
        advertStorageId: String,
        isMyAdvert: Boolean,
        isSalesScreen: Boolean,
        messageId: Long? = null,
    ) {
        paymentServiceRepository.setupRepository(
            service, advertId, advertStorageId, isMyAdvert, isSalesScreen, messageId
        )
    }

    fun onPaymentStarted(isUserLoggedIn: Boolean) {
        onPaymentStarted(
            paymentServiceRepository.readService(),
            paymentServiceRepository.readIsMyAdvertFlag(),
            paymentServiceRepository.readIsSalesScreenFlag(),
            isUserLoggedIn
        )
    }

    fun onPaymentStarted(
        service: DalbebexService,
        isMyAdvert: Boolean,
        isSalesScreen: Boolean,
        isUserLoggedIn: Boolean,
        shouldIgnoreStorage: Boolean = false
    ) {
        // A foreign advert always goes to the confirmation event. An own advert with a logged-in
        // user goes to onSetServicePerform, and an own advert without login shows the payment
        // menu. For example, isMyAdvert = true, isUserLoggedIn = true, isSalesScreen = false still
        // ends in onSetServicePerform.
        if (!isMyAdvert) {
            paymentConfirmationLiveData.value = service
        } else if (isUserLoggedIn) {
            if (!isMyAdvert && !isSalesScreen) {
                paymentConfirmationLiveData.value = service
            } else {
                onSetServicePerform(shouldIgnoreStorage)
            }
        } else {
            paymentMenuStateLiveData.value = true
        }
    }

    /**
     * The repository is notified first. The service's message then goes to the repository
     * LiveData, or, for the accountKey literal checked here, the same resource id is posted to the
     * shared observable instead.
     */
    fun onServicePaySuccess() {
        paymentServiceRepository.onPaymentSuccess()
        val service = paymentServiceRepository.readService()
        if (service.accountKey != "re") {
            paymentServiceRepository.paymentSuccessMessageLiveData.value = service.mPaymentMessageRes
        } else {
            restoreServiceSuccessMessageIdObservable.post(service.mPaymentMessageRes)
        }
    }

    fun onServicePayCancel() {
        paymentServiceRepository.paymentErrorMessageLiveData.value = R.string.fragment_payment_list_payment_canceled
    }

    private fun getPrimaryPaymentMethods(paymentMethods: List<PaymentMethodViewData>): List<PaymentMethodViewData> {
        return if (isEditMode) getPaymentMethodsWithoutBeelineGroup(paymentMethods) else paymentMethods
    }

    /**
     * An item is kept only if its type is not "group" and its name differs from the literal here.
     */
    private fun getPaymentMethodsWithoutBeelineGroup(paymentMethods: List<PaymentMethodViewData>) =
        paymentMethods.filter { it.type != "group" && it.name != "beeline" }

    /**
     * Returns without feedback while payments are disabled or when data or paymentUrl is null;
     * progress is shown only once a URL exists. A failure shows the canceled message.
     */
    private fun proceedCardPayment(paymentMethod: PaymentMethodViewData) {
        if (!paymentServiceEnabled) {
            return
        }
        paymentMethod.data?.let { data ->
            data.paymentUrl?.let { url ->
                showProgress(true)
                paymentServiceRepository.makeCardPayment(url, paymentMethod.nameForAnalytics, object :
                    PaymentApiListener {
                    override fun onSuccess() {
                        showProgress(false)
                    }

                    override fun onError(error: ResponseException) {
                        showProgress(false)
                        paymentServiceRepository.paymentErrorMessageLiveData.value =
                            R.string.fragment_payment_list_payment_canceled
                    }
                })
            }
        }
    }

    /**
     * The enabled check runs inside the coroutine, so it sees the flag as it is when the body
     * starts.
     */
    private fun proceedKaspiPayment(paymentMethod: PaymentMethodViewData): Job {
        return launch {
            if (!paymentServiceEnabled) {
                return@launch
            }
            showProgress(true);
            // A missing directUrl leaves just "pay"; for example, directUrl "/abc" gives
            // "pay/abc".
            val url = "pay${paymentMethod.data?.directUrl ?: ""}"
            val response = withContext(coroutineContextProvider.io) {
                kaspiPaymentRepository.getKaspiPaymentData(url)
            }
            when(response) {
                is kz.albevo.sdk.util.model.Response.Success -> {
                    // Copies the result into a mutable map and adds an "intent_action" entry
                    // fetched by key, before it is merged with the service data.
                    val kaspiPaymentData = response.result.toMutableMap().apply {
                        this["intent_action"] = fetcher.getString("kaspi_payment_intent_action")
                    }

                    showProgress(false)

                    navigateToPaymentScreen(paymentMethod, kaspiPaymentData)
                    // Follows the Event(false) that onPaymentMethodClicked sent for this type; on
                    // error no second event is sent.
                    closePaymentMethodsDialog(null);
                }
                is kz.albevo.sdk.util.model.Response.Error -> {
                    showProgress(false); paymentServiceRepository.paymentErrorMessageLiveData.value = R.string.fragment_payment_list_payment_canceled
                }
            }
        }
    }

    private fun navigateToPaymentScreen(paymentMethod: PaymentMethodViewData,
                                        paymentData: Map<String, Any> = emptyMap()) {
        paymentScreenLiveData.value = PaymentScreenRouter(
            paymentMethodAnalyticsLogger,
            paymentMethod,
            preparePaymentData(paymentData)
        )
    }

    /**
     * Caller entries go in first, so "amount" and "service" from the stored service overwrite keys
     * with the same names. For example, {"amount": 1, "x": 2} becomes {"amount": price, "x": 2,
     * "service": analytics name}. messageId is added only when the repository has one.
     */
    private fun preparePaymentData(paymentData: Map<String, Any> = emptyMap()): Map<String, Any> {
        val payData = mutableMapOf<String, Any>()

        payData.putAll(paymentData)
        payData["amount"] = paymentServiceRepository.readService().mPrice
        payData["service"] = paymentServiceRepository.readService().serviceNameForAnalytics
        paymentServiceRepository.readMessageId()?.let { payData["messageId"] = it }
        return payData
    }

    /**
     * A null type, as sent by the direct-URL success path, falls to the else branch and gives
     * Event(true).
     */
    private fun closePaymentMethodsDialog(paymentMethodType: String? = null) {
        when (paymentMethodType) {
            "external",
            "ussd",
            "group",
            "kaspi" -> primaryPaymentMethodsDialogCloseMutableLiveData.value =
                Event(false)
            else -> primaryPaymentMethodsDialogCloseMutableLiveData.value = Event(true)
        }
    }

    /**
     * Keeps paymentServiceEnabled the inverse of the progress state, and reads the service again
     * each time so the event names the current service.
     */
    private fun showProgress(show: Boolean) {
        paymentServiceEnabled = !show
        val service = paymentServiceRepository.readService()
        val progress = PaymentProgress(show, service)
        paymentInProgressLiveData.value = progress;
    }
}
