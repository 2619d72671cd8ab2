/*
 * Runs a web-view screen where the user picks paid promotion services for one advert and then pays
 * or submits for free. onStart must run first, since it is the only place that sets the lateinit
 * fields. It saves the launch arguments, starts an advert fetch and publishes the page URL and
 * headers for the web view. After that, JS events from the page, presenter callbacks from the
 * free-submit use case and payment results drive a set of LiveData outputs for the screen. Each
 * successful advert load stores analytics parameters in PromotionAnalyticsRepository, and the
 * view, click and payment events read them back later.
 */
package kz.dalbebex.advert.services.webview.presentation

import android.content.Context

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.model.AnalyticsModel
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.authentication.domain.UserRepository
import kz.albevo.sdk.util.model.Response
import kz.albevo.sdk.util.model.getOrNull
import kz.dalbebex.advert.domain.AdvertAppRepository
import kz.dalbebex.advert.services.result.domain.model.AdvertService
import kz.dalbebex.advert.services.result.domain.repository.AdvertServiceRepository
import kz.dalbebex.advert.services.result.presentation.model.AdvertServicesResultViewData
import kz.dalbebex.advert.services.webview.data.UpdatePaidServicesRepository
import kz.dalbebex.advert.services.webview.data.model.AdvertServicesWebJsEvent
import kz.dalbebex.advert.services.webview.data.model.PromotionPaymentPayload
import kz.dalbebex.advert.services.webview.domain.PromotionAnalyticsRepository
import kz.dalbebex.advert.services.webview.domain.PromotionRequestRepository
import kz.dalbebex.advert.services.webview.domain.SubmitFreeAdClickedUseCase
import kz.dalbebex.advert.services.webview.domain.model.AdvertParams
import kz.dalbebex.advert.services.webview.domain.model.PromotionRequest
import kz.dalbebex.advert.services.webview.domain.model.PromotionRequestHeaders
import kz.dalbebex.advert.services.webview.domain.model.asArray
import kz.dalbebex.advert.services.webview.presentation.model.AdvertLoadingState
import kz.dalbebex.api.response.PackageShowMode
import kz.dalbebex.cabinet.domain.model.DalbebexUser
import kz.dalbebex.includes.Helper
import kz.dalbebex.objects.Advert
import kz.dalbebex.payment.model.DalbebexService
import kz.dalbebex.payment.model.ServiceHelper
import kz.dalbebex.payment.model.SuccessPaymentData
import kz.dalbebex.payment.view.PaymentScreenFacade
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.CoroutineViewModel
import kz.dalbebex.utils.Event
import kz.dalbebex.utils.getPhotoPlaceholderResId
import kz.dalbebex.utils.observer.Observable

/**
 * Acts as the Presenter for SubmitFreeAdClickedUseCase, which calls back showSuccessScreen or
 * skipSuccessScreen, and as the listener for events sent by the web page. CoroutineViewModel
 * receives coroutineContextProvider.main, and the bare launch calls below come from it.
 */
class AdvertServicesWebViewModel(
    private val submitFreeAdClickedUseCase: SubmitFreeAdClickedUseCase,
    private val promotionRequestRepository: PromotionRequestRepository,
    private val promotionAnalyticsRepository: PromotionAnalyticsRepository,
    private val analyticsFacade: AnalyticsFacade,
    private val advertAppRepository: AdvertAppRepository,
    private val coroutineContextProvider: CoroutineContextProvider,
    private val paymentScreenFacade: PaymentScreenFacade,
    private val webviewHost: String,
    private val updateRepository: UpdatePaidServicesRepository,
    private val packagePurchasedObservable: Observable<Unit>,
    private val advertServiceRepository: AdvertServiceRepository,
    private val userRepository: UserRepository
) : CoroutineViewModel(coroutineContextProvider.main),
    SubmitFreeAdClickedUseCase.Presenter,
    AdvertServicesWebJsEventListener {

    /**
     * Set only in onStart, like packageShowMode and advertId; reading any of the three before
     * onStart throws UninitializedPropertyAccessException.
     */
    private lateinit var status: String
    private lateinit var packageShowMode: String
    private lateinit var advertId: String
    /**
     * When null, every event_origin parameter built from it is null and gets dropped from the
     * analytics events.
     */
    private var source: String? = null
    /**
     * Replaced only when a getAdvertService call succeeds; after an error it keeps its earlier
     * value, which may still be null.
     */
    private var advertService: AdvertService? = null
    /**
     * Stays null until an advert fetch succeeds, so payment then sends an empty storageId and the
     * placeholder lookup gets a null category.
     */
    private var advert: Advert? = null
    /**
     * Chooses what happens after a successful submit: finish the screen and notify
     * packagePurchasedObservable, or load the result screen data.
     */
    private var isFromMessages = false

    /**
     * Carries the URL and headers the web view should load; set once per onStart.
     */
    private val _promotionRequestLiveData = TorvilioMutableLiveData<PromotionRequest>()
    val promotionRequestLiveData: LiveData<PromotionRequest>
        get() = _promotionRequestLiveData

    /**
     * Navigation commands raised by the page's JS events, namely StartPayment and
     * AdvertSubmitSuccess.
     */
    private val _promotionPaymentNavigationLiveData =
        TorvilioMutableLiveData<PromotionPaymentNavigation>()
    val promotionPaymentNavigationLiveData: LiveData<PromotionPaymentNavigation>
        get() = _promotionPaymentNavigationLiveData

    /**
     * Updated only by loadAdvert; the fetch started in onStart never sets Loading or Error here.
     */
    private val _advertLoadingStateLiveData = TorvilioMutableLiveData<AdvertLoadingState>()
    val advertLoadingStateLiveData: LiveData<AdvertLoadingState>
        get() = _advertLoadingStateLiveData

    private val _advertServicesResultViewDataLiveData = TorvilioMutableLiveData<AdvertServicesResultViewData>()
    val advertServicesResultViewDataLiveData: LiveData<AdvertServicesResultViewData>
        get() = _advertServicesResultViewDataLiveData

    /**
     * Holds a javascript: URL string for the web view to evaluate, so native code can notify the
     * page.
     */
    private val _jsEventLiveData = TorvilioMutableLiveData<String>()
    val jsEventLiveData: LiveData<String>
        get() = _jsEventLiveData

    /**
     * Emitted by onRestart when the update repository reports that the page is stale.
     */
    private val _updateLiveData = MutableLiveData<Event<Unit>>()
    val updateLiveData: LiveData<Event<Unit>>
        get() = _updateLiveData

    private val _finishLiveData = TorvilioMutableLiveData<Unit>()
    val finishLiveData: LiveData<Unit>
        get() = _finishLiveData

    /**
     * Set with postValue, so skipSuccessScreen can be called from the use case's IO coroutine as
     * well as the main thread.
     */
    private val _skipSuccessScreenEvent = MutableLiveData<Event<Unit>>()
    val skipSuccessScreenEvent: LiveData<Event<Unit>>
        get() = _skipSuccessScreenEvent

    /**
     * Drops the stored view-screen analytics parameters when the screen goes away, so they do not
     * carry into the next one.
     */
    override fun onCleared() {
        super.onCleared()
        promotionAnalyticsRepository.clearViewScreenEventParameters()
    }

    /**
     * The event names are matched case-sensitively, and any other name does nothing; a
     * clickPayButton event without a payload is also ignored.
     */
    override fun onEventReceived(jsEvent: AdvertServicesWebJsEvent) {
        launch {
            when (jsEvent.name) {
                "clickPayButton" -> {
                    jsEvent.payload?.let {
                        _promotionPaymentNavigationLiveData.value =
                            PromotionPaymentNavigation.StartPayment(it)
                    }
                }
                "ShowAdvertPromotionSuccess" -> {
                    loadAdvertServiceIfNecessary()
                }
                "showAdvertSubmitSuccess" -> {
                    _promotionPaymentNavigationLiveData.value =
                        PromotionPaymentNavigation.AdvertSubmitSuccess
                }
            }
        }
    }

    /**
     * The use case runs this callback from an IO coroutine, so the work is launched on this
     * ViewModel's context before .value is set.
     */
    override fun showSuccessScreen() {
        launch {
            if (isFromMessages) {
                _finishLiveData.value = Unit
                packagePurchasedObservable.post(Unit)
            } else {
                loadAdvertServiceIfNecessary()
            }
        }
    }

    override fun skipSuccessScreen() {
        _skipSuccessScreenEvent.postValue(Event(Unit))
    }

    /**
     * Saves the arguments first, because the launched fetch and every later call read these
     * fields.
     */
    fun onStart(
        advertId: String,
        packageShowMode: String,
        status: String,
        source: String?,
        isFromMessages: Boolean = false
    ) {
        this.advertId = advertId
        this.packageShowMode = packageShowMode
        this.status = status
        this.source = source
        this.isFromMessages = isFromMessages
        launch {
            // A failed fetch is ignored here, so advert stays null and no analytics parameters are
            // stored until a later loadAdvert succeeds.
            when (val response = withContext(Dispatchers.IO) {
                advertAppRepository.getAdvert(advertId)
            }) {
                is Response.Success -> {
                    handleLoadAdvertSuccess(response.result)
                }
                is Response.Error -> Unit
            }
        }
        // Runs right after launch returns, without waiting for the advert fetch. With advertId
        // "123" the URL is webviewHost followed by "webview/a/promotion?id=123"; no separator is
        // added after the host.
        _promotionRequestLiveData.value =
            PromotionRequest(getUrl(advertId), getHeaders())
    }

    /**
     * Records the update time under ADVERT_SERVICES_SOURCE_KEY; onRestart asks the repository
     * about that same key.
     */
    fun onPageLoaded() {
        sendPackagesShownAnalytics(getPackageShowMode())
        updateRepository.setLastUpdatedTime(ADVERT_SERVICES_SOURCE_KEY)
    }

    fun onFreeSubmitClick() {
        launch {
            // Suspends until the fetch ends in Success or Error, so analytics parameters are
            // refreshed before the event below reads them.
            loadAdvert(advertId)
            // Started as its own coroutine on IO, so the analytics event below does not wait for
            // the submit; presenter callbacks then arrive from that IO coroutine.
            viewModelScope.launch(Dispatchers.IO) {
                submitFreeAdClickedUseCase.execute(getPackageShowMode(), this@AdvertServicesWebViewModel)
            }
            sendFreeSubmitClickAnalytics(getPackageShowMode())
        }
    }

    /**
     * Reloads the advert before starting payment so storageId and analytics parameters are
     * current, and stores the payload so sendPaymentSuccessAnalytics can read it after payment.
     */
    fun onPackageClick(
        activity: AppCompatActivity,
        promotionPaymentPayload: PromotionPaymentPayload
    ) {
        launch {
            loadAdvert(advertId)
            promotionAnalyticsRepository.setPaymentPayloadData(promotionPaymentPayload)
            // advertId.toLong() throws NumberFormatException if the ID is not numeric. A failed
            // advert load leaves storageId as an empty string.
            paymentScreenFacade.startPayment(
                activity,
                createDalbebexService(promotionPaymentPayload),
                advertId.toLong(),
                advert?.storageId ?: "",
                getAuthorLocalId(activity),
                isSalesScreen = true
            )
            sendPackageClickAnalytics(getPackageShowMode(), promotionPaymentPayload)
        }
    }

    fun onShowSuccessScreen() {
        promotionAnalyticsRepository.clearViewScreenEventParameters()
    }

    /**
     * Analytics goes out first, then the payment-succeeded JS call is published for the web view
     * to run.
     */
    fun onPaymentSuccess(successPaymentData: SuccessPaymentData) {
        sendPaymentSuccessAnalytics(successPaymentData, getPackageShowMode())
        _jsEventLiveData.value = JS_PAYMENT_EVENT
    }

    /**
     * Has the same branches as showSuccessScreen but sets .value directly, so it must be called on
     * the main thread, as LiveData setValue requires.
     */
    fun onFreeAdvertSubmit() {
        if (isFromMessages) {
            _finishLiveData.value = Unit
            packagePurchasedObservable.post(Unit)
        } else {
            loadAdvertServiceIfNecessary()
        }
    }

    /**
     * Only an explicit true triggers an update; false, a null result or a failed check all return
     * early.
     */
    fun onRestart() {
        if (updateRepository.shouldUpdate(ADVERT_SERVICES_SOURCE_KEY).getOrNull() != true) {
            return
        }
        _updateLiveData.value = Event(Unit)
    }

    /**
     * Publishes Loading and then always ends in Success or Error, so observers never stay in
     * Loading after the fetch returns.
     */
    private suspend fun loadAdvert(advertId: String) {
        _advertLoadingStateLiveData.value = AdvertLoadingState.Loading
        when (val response = withContext(Dispatchers.IO) {
            advertAppRepository.getAdvert(advertId)
        }) {
            is Response.Success -> {
                handleLoadAdvertSuccess(response.result)
            }
            is Response.Error -> {
                handleLoadAdvertError()
            }
        }
    }

    /**
     * Analytics parameters are stored before Success is published, so code that reacts to Success
     * can already read them.
     */
    private suspend fun handleLoadAdvertSuccess(advert: Advert) {
        this.advert = advert
        withContext(coroutineContextProvider.io) {
            setAnalyticsParametersFromAdvert(advert)
        }
        _advertLoadingStateLiveData.value = AdvertLoadingState.Success
    }

    private fun handleLoadAdvertError() {
        _advertLoadingStateLiveData.value = AdvertLoadingState.Error
    }

    private fun getHeaders(): PromotionRequestHeaders =
        promotionRequestRepository.getPromotionRequestHeaders()

    private fun getUrl(advertId: String): String =
        "$webviewHost${AdvertServicesWebViewModel.PROMOTION_URL}$advertId"

    /**
     * Looks the service up by the payload's service ID. Only "base-sale" gets its chosen
     * sub-services attached, as an indexed map built by getServices.
     */
    private fun createDalbebexService(
        promotionPaymentPayload: PromotionPaymentPayload
    ): DalbebexService {
        val service = ServiceHelper.getInstance()
            .getService(promotionPaymentPayload.service.toString())
        if (promotionPaymentPayload.service == AdvertServicesWebViewModel.BASE_SALE_SERVICE) {
            service.services = getServices(promotionPaymentPayload.services)
        }
        return service
    }

    /**
     * Unknown or unexpected strings fall back to CREATE; for example "edit_archive" maps to
     * ARCHIVE_EDIT and "foo" maps to CREATE.
     */
    internal fun getPackageShowMode(): PackageShowMode {
        return when (packageShowMode) {
            "create" -> PackageShowMode.CREATE
            "edit_archive" -> PackageShowMode.ARCHIVE_EDIT
            "re" -> PackageShowMode.RE
            "edit" -> PackageShowMode.EDIT
            "restore" -> PackageShowMode.RESTORE
            else -> PackageShowMode.CREATE
        }
    }

    /**
     * Reads the current user with isCached = false to get the latest identification status, then
     * either skips the success screen or fetches the service result and posts view data.
     */
    internal fun loadAdvertServiceIfNecessary() {
        launch {
            val currentUser = userRepository.getCurrentUser(isCached = false) as? DalbebexUser
            // A missing or non-DalbebexUser current user counts as neither legal entity nor
            // identified, so it proceeds to load the service result.
            val isLegalEntity = currentUser?.type == 2
            // A null identificationStatus counts as not identified.
            val isIdentified = currentUser?.identificationStatus?.isContractStatusConfirmed() == true

            if (isLegalEntity && !isIdentified) {
                skipSuccessScreen()
                return@launch
            }

            val response = withContext(coroutineContextProvider.io) {
                advertServiceRepository.getAdvertService(
                    advertId,
                    getPackageShowMode().name
                )
            }
            // The view data is posted even when the request fails; it then falls back to any
            // earlier advertService or to defaults.
            if (response is Response.Success) {
                advertService = response.result
            }
            _advertServicesResultViewDataLiveData.postValue(
                createAdvertServicesResultViewData()
            )
        }
    }

    /**
     * Missing fields default to empty strings, an empty service list and a white "#FFFFFF"
     * background, so the result screen always gets complete data.
     */
    private fun createAdvertServicesResultViewData() =
        AdvertServicesResultViewData(
            price = advertService?.price ?: "",
            title = advertService?.advertInfo ?: "",
            photoUrl = advertService?.imageUrl ?: "",
            photoPlaceholderResId = getPhotoPlaceholderResId(advert?.categoryId),
            containerBackgroundColor = advertService?.backgroundColor ?: "#FFFFFF",
            status = status,
            packageShowMode = getPackageShowMode().name,
            services = advertService?.services ?: emptyList(),
            successScreenTitle = advertService?.successTitle ?: "",
            successScreenDescription = advertService?.successDescription ?: "",
            successScreenHintText = advertService?.successHintText ?: ""
        )

    private fun getAuthorLocalId(context: Context): String {
        return Helper.getUserLocalId(context)
    }

    /**
     * For EDIT the event name becomes "edit_advert_view_screen_package".
     */
    private fun sendPackagesShownAnalytics(packageShowMode: PackageShowMode) {
        val eventName = getEventNameByPackageMode(packageShowMode, ANALYTICS_EVENT_VIEW)
        analyticsFacade.sendEvent(eventName, *getAdvertParams())
    }

    private fun sendFreeSubmitClickAnalytics(packageShowMode: PackageShowMode) {
        val eventName =
            getEventNameByPackageMode(packageShowMode, ANALYTICS_EVENT_CLICK_FREE_SUBMIT)
        analyticsFacade.sendEvent(eventName, *getAdvertParams())
    }

    /**
     * Returns an empty array when no parameters are stored yet, and drops null entries such as a
     * missing origin.
     */
    private fun getAdvertParams(): Array<AnalyticsModel> {
        return promotionAnalyticsRepository.getAdvertParams()?.asArray()?.filterNotNull()?.toTypedArray() ?: emptyArray()
    }

    /**
     * Sent under the fixed name funnels_click_service, with the mode-specific promotion screen as
     * a parameter. For example, mode EDIT gives event_screen "edit_advert_promotion".
     */
    private fun sendPackageClickAnalytics(
        packageShowMode: PackageShowMode,
        promotionPaymentPayload: PromotionPaymentPayload
    ) {
        val advertIdPayload =
            EventParameter(AdvertServicesWebViewModel.ANALYTICS_EVENT_ADVERT_ID, promotionPaymentPayload.advertId.toString())
        val advertParams = promotionAnalyticsRepository.getAdvertParams()
        val categoryId = advertParams?.categoryId
        val geoId = advertParams?.geoId
        val screenEvent =
            EventParameter(
                ANALYTICS_EVENT_SCREEN,
                getEventNameByPackageMode(packageShowMode, ANALYTICS_EVENT_PROMOTION)
            )
        val eventOrigin = source?.let { EventParameter(ANALYTICS_EVENT_ORIGIN, it) }
        val price = EventParameter(ANALYTICS_EVENT_PRICE, promotionPaymentPayload.amount.toString())
        // The trailing let applies to the whole if expression. For base-sale with services
        // ["a","b"] the value is "a, b"; with a null list it falls back to "base-sale"; other
        // services send their own ID.
        val services = if (promotionPaymentPayload.service == AdvertServicesWebViewModel.BASE_SALE_SERVICE) {
            promotionPaymentPayload.services?.joinToString(", ") ?: promotionPaymentPayload.service
        } else {
            promotionPaymentPayload.service
        }?.let { EventParameter(ANALYTICS_EVENT_SERVICES, it) }

        analyticsFacade.sendEvent(
            ANALYTICS_EVENT_FUNNELS_CLICK_SERVICE,
            advertIdPayload,
            categoryId,
            geoId,
            screenEvent,
            eventOrigin,
            price,
            services
        )
    }

    /**
     * Builds the event name from the stored payload, with hyphens turned into underscores:
     * "base-sale" gives "payment_base_sale", and no stored payload gives just "payment_".
     */
    private fun sendPaymentSuccessAnalytics(
        successPaymentData: SuccessPaymentData,
        packageShowMode: PackageShowMode
    ) {
        val paymentPayloadData = promotionAnalyticsRepository.getPaymentPayloadData()
        val eventName =
            "$ANALYTICS_EVENT_PAYMENT_${paymentPayloadData?.service?.replace("-", "_") ?: ""}"
        val advertIdPayload =
            EventParameter(
                AdvertServicesWebViewModel.ANALYTICS_EVENT_ADVERT_ID,
                successPaymentData.advertId
            )
        val services = paymentPayloadData?.services?.joinToString(", ")
        val advertParams = promotionAnalyticsRepository.getAdvertParams()
        val categoryId = advertParams?.categoryId
        val geoId = advertParams?.geoId
        val screenEvent =
            EventParameter(
                ANALYTICS_EVENT_SCREEN,
                getEventNameByPackageMode(packageShowMode, ANALYTICS_EVENT_PROMOTION)
            )
        // Reads the field source; from the next declaration on, the name source means the local
        // payment-method parameter.
        val eventOrigin = source?.let { EventParameter(ANALYTICS_EVENT_ORIGIN, it) }
        val price = EventParameter(
            ANALYTICS_EVENT_PRICE,
            paymentPayloadData?.amount?.toString() ?: ""
        )
        val source = EventParameter(
            "source",
            successPaymentData.paymentMethodName
        )
        val servicesParameter =
            services?.let { EventParameter(ANALYTICS_EVENT_SERVICES, it, source) }
        // Left out of the event when limitPay or its price is null.
        val limitPrice = paymentPayloadData?.limitPay?.price?.let {
            EventParameter(ANALYTICS_EVENT_LIMIT_PRICE, it.toString())
        }
        analyticsFacade.sendEvent(
            eventName,
            advertIdPayload,
            categoryId,
            geoId,
            screenEvent,
            eventOrigin,
            price,
            source,
            servicesParameter,
            limitPrice
        )
    }

    /**
     * Builds the parameters that every later analytics event on this screen reads through
     * getAdvertParams. A null geoId becomes an empty string.
     */
    private fun setAnalyticsParametersFromAdvert(advert: Advert) {
        val origin = source?.let { EventParameter(ANALYTICS_EVENT_ORIGIN, it) }
        val advertGeoId = EventParameter(ANALYTICS_EVENT_ADVERT_GEO_ID, advert.geoId ?: "")
        val categoryId = EventParameter(ANALYTICS_EVENT_CATEGORY_ID, advert.categoryId.toString())
        // Inside its own initializer the local advertId is not yet in scope, so the right-hand
        // advertId is the field set in onStart.
        val advertId = EventParameter(ANALYTICS_EVENT_ADVERT_ID, advertId)
        val advertPhotoCount =
            EventParameter(ANALYTICS_EVENT_ADVERT_PHOTO_COUNT, advert.photoNum.toString())

        val advertParams = AdvertParams(
            origin,
            advertId = advertId,
            geoId = advertGeoId,
            categoryId = categoryId,
            photoCount = advertPhotoCount
        )
        promotionAnalyticsRepository.setAdvertParams(advertParams)
    }

    /**
     * For example, CREATE with "promotion" gives "new_advert_promotion".
     */
    private fun getEventNameByPackageMode(
        packageShowMode: PackageShowMode,
        eventName: String
    ) = "${getCategoryNameByPackageMode(packageShowMode)}_$eventName"

    /**
     * EDIT and ARCHIVE_EDIT share the "edit_advert" category; the when covers every mode without
     * an else branch.
     */
    private fun getCategoryNameByPackageMode(packageShowMode: PackageShowMode) =
        when (packageShowMode) {
            is PackageShowMode.CREATE -> ANALYTICS_CATEGORY_NEW
            is PackageShowMode.EDIT,
            PackageShowMode.ARCHIVE_EDIT -> ANALYTICS_CATEGORY_EDIT
            is PackageShowMode.RESTORE -> ANALYTICS_CATEGORY_RESTORE
            is PackageShowMode.RE -> ANALYTICS_CATEGORY_RE
        }

    /**
     * Indexes each chosen sub-service, so ["a","b"] becomes {"services[0]"="a",
     * "services[1]"="b"}; a null list gives an empty map.
     */
    private fun getServices(services: List<String>?): Map<String, String> {
        return services?.mapIndexed { i, service ->
            "services[$i]" to service
        }?.toMap() ?: emptyMap()
    }

    companion object {
        private const val PROMOTION_URL = "webview/a/promotion?id="
        /**
         * Passed to the web view through jsEventLiveData, so the page receives the
         * APromotionPaymentSucceed event.
         */
        private const val JS_PAYMENT_EVENT = "javascript:emitEvent(\"APromotionPaymentSucceed\")"
        private const val BASE_SALE_SERVICE = "base-sale"

        private const val ANALYTICS_EVENT_VIEW = "view_screen_package"
        private const val ANALYTICS_EVENT_CLICK_FREE_SUBMIT = "click_free_add"
        private const val ANALYTICS_EVENT_PROMOTION = "promotion"
        private const val ANALYTICS_EVENT_FUNNELS_CLICK_SERVICE = "funnels_click_service"
        private const val ANALYTICS_EVENT_PAYMENT_ = "payment_"

        private const val ANALYTICS_EVENT_ADVERT_ID = "advert_id"
        private const val ANALYTICS_EVENT_SCREEN = "event_screen"
        private const val ANALYTICS_EVENT_ORIGIN = "event_origin"
        private const val ANALYTICS_EVENT_ADVERT_GEO_ID = "advert_geo_id"
        private const val ANALYTICS_EVENT_CATEGORY_ID = "category_id"
        private const val ANALYTICS_EVENT_ADVERT_PHOTO_COUNT = "advert_photo_count"
        private const val ANALYTICS_EVENT_PRICE = "price"
        private const val ANALYTICS_EVENT_SERVICES = "services"
        private const val ANALYTICS_EVENT_LIMIT_PRICE = "limit_price"

        private const val ANALYTICS_CATEGORY_NEW = "new_advert"
        private const val ANALYTICS_CATEGORY_EDIT = "edit_advert"
        private const val ANALYTICS_CATEGORY_RESTORE = "restore_advert"
        private const val ANALYTICS_CATEGORY_RE = "re_advert"

        /**
         * onPageLoaded and onRestart share this key, so the staleness check matches the time
         * recorded when the page last loaded.
         */
        private const val ADVERT_SERVICES_SOURCE_KEY = "advert_services_source_key"
    }

    /**
     * Parameters that could not be built (null) are left out of the event.
     */
    private fun AnalyticsFacade.sendEvent(eventName: String, vararg parameters: AnalyticsModel?) =
        sendEvent(eventName, parameters.filterNotNull())
}
