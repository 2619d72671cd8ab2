/*
 * Runs the balance-fill payment method sheet: it loads the methods, routes each tap by type to a
 * card, in-app, kaspi or generic flow, and exposes the results as LiveData for the sheet. Work
 * starts on the main thread and moves to coroutineContextProvider.io for use-case and repository
 * calls. Results return through the PaymentMethodsPresenter callbacks, which launch on the view
 * model's own context before writing LiveData. The progress LiveData is the shared guard: while it
 * holds true, taps and incoming purchases are dropped, so every path that sets it true must reach
 * a callback that sets it false.
 */
package kz.albevo.payments.presentation.paymentmethods

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.authentication.domain.model.Credential
import kz.albevo.fetcher.Fetcher
import kz.albevo.network.domain.ConnectionStatusProvider
import kz.albevo.payments.R
import kz.albevo.payments.domain.analytics.BalanceFillAnalyticsLogger
import kz.albevo.payments.domain.analytics.PaymentMethodAnalyticsLogger
import kz.albevo.payments.domain.errors.NetworkFailureExceptionFactory
import kz.albevo.payments.domain.inapp.InAppPaymentExecutor
import kz.albevo.payments.domain.inapp.models.InAppPurchase
import kz.albevo.payments.domain.paymentmethods.models.BalanceFillMethodData
import kz.albevo.payments.domain.paymentmethods.models.PaymentMethod
import kz.albevo.payments.domain.paymentmethods.presenters.PaymentMethodsPresenter
import kz.albevo.payments.domain.paymentmethods.usecases.LoadBalanceFillMethodsUseCase
import kz.albevo.payments.domain.paymentmethods.usecases.MakePaymentUseCase
import kz.albevo.payments.domain.repositories.BalanceFillMethodsRepository
import kz.albevo.payments.domain.repositories.InAppPurchaseRepository
import kz.albevo.payments.domain.repositories.KaspiPaymentRepository
import kz.albevo.payments.domain.repositories.PaymentAnalyticsDataRepository
import kz.albevo.payments.presentation.PaymentResultScreenCoordinator
import kz.albevo.payments.presentation.balancefill.BalanceFillSuccessBottomSheetFragmentRouter
import kz.albevo.payments.presentation.billing.InAppBillingClient
import kz.albevo.payments.presentation.inapp.InAppPaymentExecutorDataFactory
import kz.albevo.payments.presentation.paymentmethods.mappers.PaymentMethodViewDataMapper
import kz.albevo.payments.presentation.paymentmethods.models.InAppBuyEventData
import kz.albevo.payments.presentation.paymentmethods.models.PaymentMethodViewData
import kz.albevo.payments.utils.CoroutineContextProvider
import kz.albevo.payments.utils.CoroutineViewModel
import kz.albevo.payments.utils.Event
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.model.Response

private const val IS_SUBSCRIBED_TO_PURCHASES_UPDATE = "is_subscribed_to_purchases_update"
private const val NO_PAYMENT_METHOD_NAME = ""
private const val PRIMARY_METHODS_TYPE = "primary-methods"
private const val SOURCE_PARAMETER_KEY = "&source="

/**
 * Acts as the presenter that the load, payment and in-app use cases call back with results. A null
 * credential marks the user as logged out.
 */
internal class BalanceFillMethodsViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val balanceFillAnalyticsLogger: BalanceFillAnalyticsLogger,
    private val paymentMethodAnalyticsLogger: PaymentMethodAnalyticsLogger,
    private val balanceFillMethodData: BalanceFillMethodData,
    private val balanceFillMethodsRepository: BalanceFillMethodsRepository,
    private val inAppPurchaseRepository: InAppPurchaseRepository,
    private val inAppBillingClient: InAppBillingClient,
    private val balanceFillSuccessBottomSheetRouter: BalanceFillSuccessBottomSheetFragmentRouter,
    private val loadBalanceFillMethodsUseCase: LoadBalanceFillMethodsUseCase,
    private val makePaymentUseCase: MakePaymentUseCase,
    private val credential: Credential?,
    private val coroutineContextProvider: CoroutineContextProvider,
    private val kaspiPaymentRepository: KaspiPaymentRepository,
    private val resourceManager: ResourceManager,
    private val failureExceptionFactory: NetworkFailureExceptionFactory,
    private val fetcher: Fetcher,
    private val paymentAnalyticsDataRepository: PaymentAnalyticsDataRepository,
    private val inAppPaymentExecutor: InAppPaymentExecutor,
    private val inAppPaymentExecutorDataFactory: InAppPaymentExecutorDataFactory,
    private val connectionStatusProvider: ConnectionStatusProvider,
    private val paymentMethodViewDataMapper: PaymentMethodViewDataMapper
) : CoroutineViewModel(coroutineContextProvider.main), PaymentMethodsPresenter {

    /**
     * Holds the method last accepted by onPaymentMethodClicked. Analytics and result screens read
     * its name, using an empty string before any tap.
     */
    private var paymentMethodViewData: PaymentMethodViewData? = null

    /**
     * Is true while a load or payment is running. isProgress reads it as the guard for taps and
     * purchases, and the sheet shows it as its progress bar.
     */
    private val mutableProgressStateLiveData = MutableLiveData<Boolean>()
    private val mutablePaymentMethodsScreenLiveData =
        MutableLiveData<Event<PaymentMethodsScreenCoordinator>>()
    private val mutablePaymentMethodsDialogCloseLiveData = MutableLiveData<Event<Boolean>>()
    private val mutableApiResponseExceptionLiveData = MutableLiveData<Event<Exception>>()
    private val mutableInAppBuyEventLiveData = MutableLiveData<Event<InAppBuyEventData>>()
    private val mutablePaymentMethodsLiveData = MutableLiveData<List<PaymentMethodViewData>>()

    /**
     * Registered with observeForever, so it is tied to no lifecycle and must be removed in
     * onCleared or on unsubscribe.
     */
    private val purchaseUpdateObserver = Observer<List<InAppPurchase>> {
        onInAppProductPurchased(it)
    }

    /**
     * Each new purchase token clears the stored order on the IO context; the token value itself is
     * not used.
     */
    private val purchaseTokenObserver = Observer<String> {
        launch(coroutineContextProvider.io) {
            inAppPurchaseRepository.clearOrder()
        }
    }

    init {
        // Null on a fresh view model; it becomes true or false only after onBackStackChanged has
        // run, and it is read back when the view model is rebuilt from saved state.
        val isSubscribed = savedStateHandle.get<Boolean>(IS_SUBSCRIBED_TO_PURCHASES_UPDATE)

        // Subscribes unless the saved flag is exactly false. A first start has no flag (null) and
        // subscribes; a sheet that was covered by another when its state was saved stays
        // unsubscribed.
        if (isSubscribed != false) {
            inAppBillingClient.purchases.observeForever(purchaseUpdateObserver)
            inAppBillingClient.purchaseToken.observeForever(purchaseTokenObserver)
        }

        // Sends one show-screen event, picked by list type. Any type other than the two named
        // ones, primary-methods included, sends the general event with amount, advert id and
        // source.
        val paymentMethodsListType = balanceFillMethodData.paymentMethodsListType
        when (paymentMethodsListType) {
            "in-app-methods" -> balanceFillAnalyticsLogger.sendShowScreenInAppFillMethodsEvent()
            "additional-methods" -> balanceFillAnalyticsLogger.sendShowScreenOtherFillMethodsEvent()
            else -> balanceFillAnalyticsLogger.sendShowScreenFillMethodsEvent(
                balanceFillMethodData.paymentAmount,
                balanceFillMethodData.advertId,
                paymentAnalyticsDataRepository.paymentSource
            )
        }
    }

    /**
     * LiveData ignores the removal of an observer that is not registered, so this also works after
     * unsubscribeToInAppBillingClient has already run.
     */
    override fun onCleared() {
        inAppBillingClient.purchases.removeObserver(purchaseUpdateObserver)
        inAppBillingClient.purchaseToken.removeObserver(purchaseTokenObserver)
        super.onCleared()
    }

    /**
     * Each call reloads the list and turns progress on until onPaymentMethodsLoaded or
     * onResponseException.
     */
    fun onStart() {
        loadPaymentMethods()
    }

    /**
     * The sheet passes true only when it is the topmost fragment, so only the visible sheet reacts
     * to store purchases.
     */
    fun onBackStackChanged(shouldListenForUpdates: Boolean) {
        with(inAppBillingClient) {
            if (shouldListenForUpdates) {
                subscribeToInAppBillingClient()
            } else {
                unsubscribeToInAppBillingClient()
            }
        }
    }

    /**
     * Called from the IO coroutine of loadPaymentMethods; launch moves the LiveData write onto the
     * view model's context. A null list is posted as null, and mapping keeps the loaded order.
     */
    override fun onPaymentMethodsLoaded(paymentMethodsList: List<PaymentMethod>?) {
        launch {
            mutablePaymentMethodsLiveData.value = paymentMethodsList?.map {
                paymentMethodViewDataMapper.map(it)
            }
            setProgressState(false)
        }
    }

    val progressStateLiveData: LiveData<Boolean>
        get() = mutableProgressStateLiveData

    val paymentMethodsScreenLiveData: LiveData<Event<PaymentMethodsScreenCoordinator>>
        get() = mutablePaymentMethodsScreenLiveData

    val paymentMethodsDialogCloseLiveData: LiveData<Event<Boolean>>
        get() = mutablePaymentMethodsDialogCloseLiveData

    val apiResponseExceptionLiveData: LiveData<Event<Exception>>
        get() = mutableApiResponseExceptionLiveData

    val inAppBuyEventLiveData: LiveData<Event<InAppBuyEventData>>
        get() = mutableInAppBuyEventLiveData

    val paymentMethodsLiveData: LiveData<List<PaymentMethodViewData>>
        get() = mutablePaymentMethodsLiveData

    /**
     * Null when the repository's LiveData is not a MutableLiveData; in that case the success
     * callbacks below post no result screen.
     */
    private val paymentResultScreenLiveData: MutableLiveData<Event<PaymentResultScreenCoordinator>>?
        get() = balanceFillMethodsRepository.paymentResultScreenLiveData as?
                MutableLiveData<Event<PaymentResultScreenCoordinator>>

    fun onPaymentMethodClicked(paymentMethodViewData: PaymentMethodViewData) {
        // Ignores taps while any load or payment is running, so a double tap starts only one flow.
        if (isProgress()) return

        // Stored before dispatch so that later error and success callbacks report this method's
        // name.
        this.paymentMethodViewData = paymentMethodViewData

        sendPaymentMethodClickedEvent(
            paymentMethodViewData,
            balanceFillMethodData.component1(),
            balanceFillMethodData.component2()
        )

        // Routing: card pays by URL, in-app starts the store flow, and kaspi fetches payment data
        // before opening the payment screen. Any other type, info or null included, opens the
        // payment screen at once.
        when (paymentMethodViewData.type) {
            "card" -> proceedCardPayment(paymentMethodViewData)
            "in-app" -> proceedInAppPayment(paymentMethodViewData)
            "kaspi" -> proceedKaspiPayment(paymentMethodViewData)
            else -> navigateToPaymentScreen(paymentMethodViewData)
        }
        // Only an info or null type closes the sheet here; the other flows keep it open while they
        // run.
        closePaymentMethodsDialog(paymentMethodViewData.type)
    }

    fun onDialogClosed() {
        // Close analytics are sent for the primary list only; additional and in-app lists close
        // without an event.
        if (balanceFillMethodData.paymentMethodsListType != PRIMARY_METHODS_TYPE) return

        balanceFillAnalyticsLogger.sendClickScreenFillMethodCloseEvent(
            balanceFillMethodData.paymentAmount,
            balanceFillMethodData.advertId,
            paymentAnalyticsDataRepository.paymentSource
        )
    }

    private fun subscribeToInAppBillingClient() {
        with(inAppBillingClient) {
            purchases.observeForever(purchaseUpdateObserver)
            purchaseToken.observeForever(purchaseTokenObserver)
        }
        // Saved so that a view model recreated from saved state does not subscribe again in init
        // while its sheet is not on top.
        savedStateHandle.set(IS_SUBSCRIBED_TO_PURCHASES_UPDATE, true)
    }

    private fun unsubscribeToInAppBillingClient() {
        with(inAppBillingClient) {
            purchases.removeObserver(purchaseUpdateObserver)
            purchaseToken.removeObserver(purchaseTokenObserver)
        }
        savedStateHandle.set(IS_SUBSCRIBED_TO_PURCHASES_UPDATE, false)
    }

    private fun loadPaymentMethods() {
        setProgressState(true)
        launch(coroutineContextProvider.io) {
            loadBalanceFillMethodsUseCase.loadBalanceFillMethods(
                balanceFillMethodData,
                inAppBillingClient.skuDetailsListLiveData.value?.map {
                    it.inAppProduct.skuKey
                } ?: emptyList(),
                this@BalanceFillMethodsViewModel
            )
        }
    }

    private fun proceedCardPayment(paymentMethod: PaymentMethodViewData) {
        if (isProgress()) return

        // Without a payment URL nothing starts, and progress stays off.
        paymentMethod.data?.paymentUrl?.run {
            setProgressState(true)
            launch(coroutineContextProvider.io) {
                // Ends in onCardPaymentSuccess or onResponseException, and both clear progress.
                makePaymentUseCase.makeCardPayment(
                    this@run,
                    balanceFillMethodData.paymentAmount,
                    this@BalanceFillMethodsViewModel
                )
            }
        }
    }

    private fun proceedInAppPayment(paymentMethod: PaymentMethodViewData) {
        if (isProgress()) return

        // When offline, an error event is posted and progress never starts; no balance-fill error
        // analytics are sent on this path.
        if (!connectionStatusProvider.isInternetConnectionAvailable()) {
            mutableApiResponseExceptionLiveData.value =
                Event(Exception(resourceManager.getString(R.string.error_no_connection)))
            return
        }

        setProgressState(true)

        launch(coroutineContextProvider.io) {
            // The factory and executor run on the IO context. The executor reports back through
            // onInAppOrderCreated, the progress callbacks or onResponseException.
            val executorData = inAppPaymentExecutorDataFactory.getInAppPaymentExecutorData(paymentMethod)
            inAppPaymentExecutor.executePayment(executorData, this@BalanceFillMethodsViewModel)
        }
    }

    /**
     * The guard runs inside launch on the view model's context, so it sees progress as it stands
     * when the coroutine starts.
     */
    private fun proceedKaspiPayment(paymentMethod: PaymentMethodViewData) = launch f@{
        if (isProgress()) return@f

        setProgressState(true)

        val kaspiPaymentResponse = withContext(coroutineContextProvider.io) {
            // A missing direct URL becomes an empty string, which leaves only the prefix and the
            // source parameter in the request URL.
            kaspiPaymentRepository.getKaspiPaymentData(
                getKaspiPaymentUrl(
                    paymentMethod.data?.directUrl ?: ""
                )
            )
        }

        when (kaspiPaymentResponse) {
            is Response.Success -> {
                // Copies the result into a mutable map and adds the intent action entry, then
                // passes the map to the payment screen as extra data.
                val response = kaspiPaymentResponse.result.toMutableMap()
                response[INTENT_ACTION] = fetcher.getString(KASPI_PAYMENT_INTENT_ACTION)
                navigateToPaymentScreen(paymentMethod, response)
                setProgressState(false)
            }
            is Response.Error -> onResponseException(
                failureExceptionFactory.createException(
                    resourceManager.getString(R.string.payment_error_handler_list_server_retry_error)
                )
            )
        }
    }

    /**
     * Example: a directUrl of "?id=7" and a payment source value of "feed" give
     * "pay?id=7&source=feed".
     */
    internal fun getKaspiPaymentUrl(directUrl: String): String {
        return "pay$directUrl&${SOURCE}${paymentAnalyticsDataRepository.paymentSource.value}"
    }

    /**
     * Posts a one-shot coordinator for the sheet to show. paymentData is empty except on the kaspi
     * path, where it carries the fetched data.
     */
    private fun navigateToPaymentScreen(
        paymentMethod: PaymentMethodViewData,
        paymentData: Map<String, Any> = emptyMap()
    ) {
        val paymentAmount = balanceFillMethodData.component1()
        val advertId = balanceFillMethodData.component2()

        // The logged-in flag comes from credential at the moment of the tap.
        mutablePaymentMethodsScreenLiveData.value = Event(
            PaymentMethodsScreenCoordinator(
                paymentMethodAnalyticsLogger,
                paymentMethod,
                advertId,
                isLoggedIn(),
                paymentAmount,
                paymentData
            )
        )
    }

    /**
     * The default null, used after an in-app purchase is consumed, closes the sheet. From a tap,
     * only info or null types close it.
     */
    private fun closePaymentMethodsDialog(paymentMethodType: String? = null) {
        if (paymentMethodType == "info" || paymentMethodType == null) {
            mutablePaymentMethodsDialogCloseLiveData.value = Event(true)
        }
    }

    private fun onInAppProductPurchased(purchases: List<InAppPurchase>) {
        // A purchase update that arrives during another operation is dropped, not queued, and an
        // empty list is ignored.
        if (isProgress()) return
        if (purchases.isEmpty()) return

        setProgressState(true)

        launch(coroutineContextProvider.io) {
            // consumePayment reports back through onInAppOrderConsumed or onResponseException.
            inAppPaymentExecutor.consumePayment(purchases, this@BalanceFillMethodsViewModel)
        }
    }

    private fun sendBalanceFillErrorEvent(message: String) {
        // Uses the last tapped method's name, or an empty string when none was tapped.
        val paymentMethodName = paymentMethodViewData?.name.orEmpty()
        balanceFillAnalyticsLogger.sendBalanceFillErrorEvent(
            balanceFillMethodData.paymentAmount,
            paymentMethodName,
            message,
            paymentAnalyticsDataRepository.paymentSource
        )
    }

    /**
     * Sets the value directly, so it must run on the main thread; callers on IO go through launch
     * first.
     */
    internal fun setProgressState(isInProgress: Boolean) {
        mutableProgressStateLiveData.value = isInProgress
    }

    private fun isProgress(): Boolean {
        // A null value, before any load, counts as not in progress.
        return mutableProgressStateLiveData.value == true
    }

    private fun isLoggedIn(): Boolean {
        return credential != null
    }

    private fun sendPaymentMethodClickedEvent(
        paymentMethodViewData: PaymentMethodViewData,
        paymentAmount: Long,
        advertId: Long
    ) {
        // Worked cases: on the additional list, only the other-method event is sent.
        // CLOUD_PAYMENTS with form sends only the card-method event. CLOUD_PAYMENTS with card
        // sends sendGooglePayEvent and then the general event. Every other method sends just the
        // general event.
        if (balanceFillMethodData.paymentMethodsListType == "additional-methods") {
            balanceFillAnalyticsLogger.sendClickScreenOtherFillMethod(
                paymentAmount,
                advertId,
                paymentMethodViewData.name,
                paymentAnalyticsDataRepository.paymentSource
            )
            return
        }

        when {
            paymentMethodViewData.name == CLOUD_PAYMENTS &&
                    paymentMethodViewData.type == "form" -> {
                balanceFillAnalyticsLogger.sendClickScreenFillCardMethodEvent(
                    paymentAmount,
                    paymentMethodViewData.name,
                    paymentAnalyticsDataRepository.paymentSource
                )
                return
            }

            paymentMethodViewData.name == CLOUD_PAYMENTS &&
                    paymentMethodViewData.type == "card" ->
                balanceFillAnalyticsLogger.sendGooglePayEvent(
                    paymentAmount,
                    paymentAnalyticsDataRepository.paymentSource,
                    paymentMethodViewData.name
                )
        }
        balanceFillAnalyticsLogger.sendClickScreenFillMethodEvent(
            paymentAmount,
            advertId,
            paymentMethodViewData.name,
            paymentAnalyticsDataRepository.paymentSource
        )
    }

    /**
     * Logs success with the amount the payment reported, not the amount in balanceFillMethodData.
     */
    internal fun sendSuccessFillEvent(paymentAmount: Long) {
        val advertId = balanceFillMethodData.advertId
        val paymentMethodName = paymentMethodViewData?.name.orEmpty()
        balanceFillAnalyticsLogger.sendBalanceFillSuccessEvent(
            paymentAmount,
            advertId,
            paymentMethodName,
            paymentAnalyticsDataRepository.paymentSource
        )
    }

    /**
     * Card success posts the result screen but, unlike the in-app path, leaves the sheet open.
     */
    override fun onCardPaymentSuccess(paymentAmount: Long) {
        launch {
            val coordinator = PaymentResultScreenCoordinator(
                paymentAmount,
                balanceFillMethodData.advertId,
                paymentMethodViewData?.name.orEmpty(),
                balanceFillSuccessBottomSheetRouter
            )
            sendSuccessFillEvent(paymentAmount)
            paymentResultScreenLiveData?.value = Event(coordinator)
            setProgressState(false)
        }
    }

    /**
     * Hands the payment URL and SKU key to the sheet, which starts the store billing flow.
     * Progress ends here, before the user finishes the purchase.
     */
    override fun onInAppOrderCreated(paymentUrl: String, skuProductKey: String) {
        launch {
            mutableInAppBuyEventLiveData.value =
                Event(InAppBuyEventData(paymentUrl, skuProductKey))
            setProgressState(false)
        }
    }

    override fun onInAppOrderConsumed(paymentAmount: Long) {
        launch {
            // Clears the billing client's purchases, then posts success analytics and the result
            // screen. It ends progress and closes the sheet through closePaymentMethodsDialog with
            // null.
            inAppBillingClient.clearPurchases()
            val coordinator = PaymentResultScreenCoordinator(
                paymentAmount,
                balanceFillMethodData.advertId,
                paymentMethodViewData?.name.orEmpty(),
                balanceFillSuccessBottomSheetRouter
            )
            sendSuccessFillEvent(paymentAmount)
            paymentResultScreenLiveData?.value = Event(coordinator)
            setProgressState(false)
            closePaymentMethodsDialog()
        }
    }

    /**
     * Lets the executor switch progress on from its IO context; launch moves the write onto the
     * view model's context.
     */
    override fun onInAppProgressStarted() {
        launch {
            setProgressState(true)
        }
    }

    /**
     * The matching end of onInAppProgressStarted, also written on the view model's context.
     */
    override fun onInAppProgressFinished() {
        launch {
            setProgressState(false)
        }
    }

    /**
     * Every failure path ends here. The error is posted for a toast, progress is cleared so taps
     * work again, and an error analytics event is sent.
     */
    override fun onResponseException(exception: Exception) {
        launch {
            mutableApiResponseExceptionLiveData.value = Event(exception)
            setProgressState(false)
            // localizedMessage may be null on Java exceptions; it is then sent as an empty string.
            sendBalanceFillErrorEvent(exception.localizedMessage.orEmpty())
        }
    }

    companion object {
        /**
         * Matched together with the type against the method name in sendPaymentMethodClickedEvent.
         */
        private const val CLOUD_PAYMENTS = "cloud-payments"
        private const val SOURCE = "source="
        private const val INTENT_ACTION = "intent_action"
        /**
         * A key passed to fetcher.getString; the returned string becomes the intent action added
         * to kaspi payment data.
         */
        private const val KASPI_PAYMENT_INTENT_ACTION = "kaspi_payment_intent_action"
        private const val IS_SUBSCRIBED_TO_PURCHASES_UPDATE =
            "is_subscribed_to_purchases_update"
    }
}
