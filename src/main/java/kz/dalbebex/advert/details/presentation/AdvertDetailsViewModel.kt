/*
 * Drives the advert details screen. It loads an advert through the details use case, keeps the
 * result in advertDetails, and exposes view data, loading, error, navigation, favorite, note and
 * snackbar state as live data for the view. Use cases report back by calling its presenter
 * methods, often from the IO context, which is why those paths post values instead of setting
 * them. Favorite and note changes go through a shared observable that this model both posts to and
 * listens on, so its own observer applies the final state. Payment flows store the chosen service
 * until the payment result callback consumes it.
 */
package kz.dalbebex.advert.details.presentation

import android.net.Uri
import androidx.lifecycle.LiveData
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.authentication.domain.model.LinkPhoneType
import kz.albevo.custom_snack_bar.model.SingleLineSnackBarData
import kz.albevo.custom_snack_bar.model.SnackBarColorTheme
import kz.albevo.custom_snack_bar.model.SnackBarData
import kz.albevo.custom_snack_bar.model.SnackBarDuration
import kz.albevo.fetcher.Fetcher
import kz.albevo.fraud.presentation.model.FraudMessageDialogSourceScreen
import kz.albevo.kolesadesign.dialog.bottom_sheet.vertical_buttons_dialog.model.ButtonData
import kz.albevo.message.conversation.domain.model.ConversationAdvertData
import kz.albevo.message.conversation.domain.model.MessageSource
import kz.albevo.network.domain.ConnectionStatusProvider
import kz.albevo.notes.bottom_sheet.presentation.model.AdvertNoteData
import kz.albevo.phone_confirmation.domain.ShouldAddMainNumberUseCase
import kz.albevo.phone_confirmation.presentation.model.PhoneConfirmationType
import kz.albevo.sdk.mvvm.CoroutineViewModel
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.domain.model.price.Price
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.R
import kz.dalbebex.advert.create.presentation.ExceptionMessageFactory
import kz.dalbebex.advert.detail.domain.ScoreViewRepository
import kz.dalbebex.advert.details.analytics.AdvertDetailsAnalyticsFacade
import kz.dalbebex.advert.details.domain.model.AdvertDetails
import kz.dalbebex.advert.details.domain.model.AdvertInfrastructureCategory
import kz.dalbebex.advert.details.domain.model.AdvertPaymentService
import kz.dalbebex.advert.details.domain.model.GidArticle
import kz.dalbebex.advert.details.domain.model.RelatedAdvert
import kz.dalbebex.advert.details.domain.repository.AdvertViewCountRepository
import kz.dalbebex.advert.details.domain.usecase.GetAdvertDetailsUseCase
import kz.dalbebex.advert.details.domain.usecase.GetAdvertPaymentServicesUseCase
import kz.dalbebex.advert.details.domain.usecase.GetAdvertPhonesUseCase
import kz.dalbebex.advert.details.presentation.component.headergallery.HeaderGalleryComponentItem
import kz.dalbebex.advert.details.presentation.component.infrastructure.InfrastructureCategoryViewData
import kz.dalbebex.advert.details.presentation.component.paymentservices.PaymentServicesComponentViewData
import kz.dalbebex.advert.details.presentation.component.paymentservices.PaymentServicesComponentViewDataFactory
import kz.dalbebex.advert.details.presentation.model.AdvertDetailsError
import kz.dalbebex.advert.details.presentation.model.AdvertDetailsLoadingType
import kz.dalbebex.advert.details.presentation.model.AdvertDetailsNavigation
import kz.dalbebex.advert.details.presentation.model.AdvertDetailsViewData
import kz.dalbebex.advert.map.analytics.AdvertMapAnalyticsFacade
import kz.dalbebex.advert.map.presentation.AdvertMapData
import kz.dalbebex.advert.services.webview.presentation.model.AdvertServicesViewData
import kz.dalbebex.analytics.domain.AdvertSourceProvider
import kz.dalbebex.api.AdvertApi
import kz.dalbebex.archivereason.domain.ArchiveReasonsRepository
import kz.dalbebex.cabinet.CabinetAuthObservable
import kz.dalbebex.cabinet.adverts.model.MyAdvertsListUpdater
import kz.dalbebex.claims.data.model.ClaimAnalyticsData
import kz.dalbebex.claims.domain.ClaimReason
import kz.dalbebex.claims.domain.ClaimsRepository
import kz.dalbebex.favorites.domain.AddAdvertToFavoritesUseCase
import kz.dalbebex.favorites.domain.RemoveAdvertFromFavoritesUseCase
import kz.dalbebex.favorites.presentation.model.AdvertFavoriteAction
import kz.dalbebex.favorites.presentation.model.Note
import kz.dalbebex.message.analytics.domain.AdvertDetailsAnalyticsDataSerializer
import kz.dalbebex.message.analytics.domain.model.AdvertDetailsAnalyticsData
import kz.dalbebex.message.conversation.domain.DalbebexConversationRepository
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.notes.analytics.NotesAnalyticsFacade
import kz.dalbebex.notes.analytics.model.NotesAction
import kz.dalbebex.notes.analytics.model.NotesSource
import kz.dalbebex.objects.Advert
import kz.dalbebex.ordercall.presentation.OrderCallComplexViewData
import kz.dalbebex.payment.model.ServiceHelper
import kz.dalbebex.payment.view.PaymentData
import kz.dalbebex.utils.Event
import kz.dalbebex.utils.observer.Observable
import kz.dalbebex.utils.observer.Observer
import kz.dalbebex.utils.toSafeInt
import kz.dalbebex.utils.toSafeLong
import kz.dalbebex.utils.toStringOrEmpty
import kz.dalbebex.utils.toStringOrNull
import kotlin.coroutines.CoroutineContext

/**
 * Log tag for the error that is logged when the delete request fails.
 */
internal val TAG = Logger.makeLogTag("AdvertDetailsViewModel")

private const val CREATE_OR_EDIT_NOTE_POSITION = 0
private const val SHARE_ADVERT_POSITION = 1
private const val DASH = "-"
private const val UNDERSCORE = "_"
private const val DEFAULT_SOURCE = "advert"
private const val DEFAULT_VALUE = ""
private const val IS_LAYOUT = "1"
private const val EDIT_ADVERT_URL = "dalbebex://advert/edit/%s/%s/%s"

private const val KEY_NOT_OWNER_CLAIM = "phone_not_owner"

/**
 * advertId and source are fixed for the model's lifetime, and the members marked internal are read
 * or called by the task classes in this package. uiContext defaults to the main dispatcher and
 * ioContext to the IO dispatcher; both can be replaced through the constructor.
 */
@Suppress("LargeClass", "TooManyFunctions", "LongParameterList")
class AdvertDetailsViewModel(
    override val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO,
    internal val getAdvertDetailsUseCase: GetAdvertDetailsUseCase,
    private val advertDetailsViewDataMapper: AdvertDetailsViewDataMapper,
    private val viewCountRepository: AdvertViewCountRepository,
    private val credentialStorage: CredentialStorage,
    private val shouldAddMainNumberUseCase: ShouldAddMainNumberUseCase,
    private val resourceManager: ResourceManager,
    private val advertSourceProvider: AdvertSourceProvider,
    private val conversationRepository: DalbebexConversationRepository,
    internal val scoreViewRepository: ScoreViewRepository,
    private val favoritesActionObservable: Observable<AdvertFavoriteAction>,
    private val phoneClickObservable: Observable<FraudMessageDialogSourceScreen>,
    internal val addAdvertToFavoritesUseCase: AddAdvertToFavoritesUseCase,
    private val removeAdvertFromFavoritesUseCase: RemoveAdvertFromFavoritesUseCase,
    private val serviceHelper: ServiceHelper,
    private val getAdvertPaymentServicesUseCase: GetAdvertPaymentServicesUseCase,
    private val paymentServicesComponentViewDataFactory: PaymentServicesComponentViewDataFactory,
    private val advertDetailsAnalyticsFacade: AdvertDetailsAnalyticsFacade,
    private val advertMapAnalyticsFacade: AdvertMapAnalyticsFacade,
    private val myAdvertsListUpdater: MyAdvertsListUpdater,
    private val advertApi: AdvertApi,
    private val exceptionFactory: AbstractExceptionFactory,
    private val exceptionMessageFactory: ExceptionMessageFactory,
    private val archiveReasonsRepository: ArchiveReasonsRepository,
    private val paidServiceActionObservable: Observable<Boolean>,
    private val advertDetailsAnalyticsDataSerializer: AdvertDetailsAnalyticsDataSerializer,
    private val fetcher: Fetcher,
    private val getAdvertPhonesUseCase: GetAdvertPhonesUseCase,
    internal val advertId: String,
    internal val source: String?,
    private val cabinetAuthObservable: CabinetAuthObservable,
    private val connectionStatusProvider: ConnectionStatusProvider,
    private val claimsRepository: ClaimsRepository,
    private val notesAnalyticsFacade: NotesAnalyticsFacade
) : CoroutineViewModel(),
    AdvertDetailsContract.Controller,
    AdvertDetailsContract.LiveDataProvider,
    AdvertDetailsController,
    GetAdvertDetailsUseCase.AdvertDetailsPresenter,
    AddAdvertToFavoritesUseCase.Presenter,
    RemoveAdvertFromFavoritesUseCase.Presenter,
    GetAdvertPhonesUseCase.Presenter {

    // Null until the details use case reports success. Most handlers return early while it is
    // null. The favorite, note and payment code change this object in place rather than replacing
    // it.
    internal var advertDetails: AdvertDetails? = null

    // Set by openPaymentMethods or openSalesScreen when a payment screen opens. onPaymentSucceeded
    // or onPaymentError read it and reset it to null, so a result callback with no pending service
    // does nothing.
    private var chosenAdvertService: AdvertPaymentService? = null

    // Written only through postValue in onAdvertDetailsLoaded. onStart treats a non-null value as
    // already loaded, and onImageGalleryClicked reads its gallery items.
    private val advertDetailsViewDataLiveData = TorvilioMutableLiveData<AdvertDetailsViewData>()
    // Default brackets the full page load in loadDetails; CallButton brackets the phone fetch in
    // onCallClicked.
    private val loadingTypeLiveData = TorvilioMutableLiveData<AdvertDetailsLoadingType>()
    // Internal so that ImageGalleryTask can post the photo gallery destination. Handlers on the
    // main thread set it, and IO-context paths post to it.
    internal val navigationLiveData = TorvilioMutableLiveData<AdvertDetailsNavigation>()
    private val errorLiveData = TorvilioMutableLiveData<AdvertDetailsError>()
    private val successSnackBarTitleLiveData = TorvilioMutableLiveData<String>()
    private val favoriteStateLiveData = TorvilioMutableLiveData<Boolean>()
    private val updatedPaymentServicesLiveData = TorvilioMutableLiveData<PaymentServicesComponentViewData>()
    // Carries note edits as AdvertNoteData for this advertId; a null noteText means the note was
    // removed.
    private val noteLivaData = TorvilioMutableLiveData<AdvertNoteData>()
    private val snackBarLiveData = TorvilioMutableLiveData<SnackBarData>()

    // Kotlin runs property initializers and init blocks in declaration order, so both observers
    // must be declared above the init block to exist when they are subscribed.
    private val favoriteActionObserver: Observer<AdvertFavoriteAction> = getFavoriteActionObserver()
    private val phoneClickActionObserver: Observer<FraudMessageDialogSourceScreen> = getPhoneClickActionObserver()

    // Subscribes for the model's whole lifetime. onCleared removes both observers; otherwise the
    // observables would keep notifying a cleared model.
    init {
        favoritesActionObservable.subscribe(favoriteActionObserver)
        phoneClickObservable.subscribe(phoneClickActionObserver)
    }

    override fun getAdvertDetailsViewDataLiveData(): LiveData<AdvertDetailsViewData> = advertDetailsViewDataLiveData

    override fun getLoadingTypeLiveData(): LiveData<AdvertDetailsLoadingType> = loadingTypeLiveData

    override fun getNavigationLiveData(): LiveData<AdvertDetailsNavigation> = navigationLiveData

    override fun getErrorLiveData(): LiveData<AdvertDetailsError> = errorLiveData

    override fun getFavoriteStateLiveData(): LiveData<Boolean> = favoriteStateLiveData

    override fun getSuccessSnackBarTitleLiveData(): LiveData<String> = successSnackBarTitleLiveData

    override fun getUpdatedPaymentServicesLiveData(): LiveData<PaymentServicesComponentViewData> = updatedPaymentServicesLiveData

    override fun getNoteTextLiveData(): LiveData<AdvertNoteData> = noteLivaData

    override fun getSnackBarLiveData(): LiveData<SnackBarData> = snackBarLiveData

    // Loads only when no view data has been stored yet, so a repeated start with data already
    // present does not refetch. reloadData, in contrast, always fetches.
    override fun onStart() {
        if (advertDetailsViewDataLiveData.value != null) return
        loadDetails()
    }

    override fun reloadData() {
        loadDetails()
    }

    override fun onCleared() {
        super.onCleared()
        favoritesActionObservable.unsubscribe(favoriteActionObserver)
        phoneClickObservable.unsubscribe(phoneClickActionObserver)
    }

    // Navigation is emitted before the analytics event, which carries the article alias.
    override fun onGidItemClicked(item: GidArticle) {
        navigationLiveData.value = AdvertDetailsNavigation.Gid(item.url)
        advertDetailsAnalyticsFacade.sendGidItemClickedEvent(advertId, item.alias)
    }

    // A null message becomes an empty string before it is posted as a common loading error.
    override fun onAdvertDetailsLoadingFailed(message: String?) {
        showCommonLoadingError(message.orEmpty())
    }

    // Called by the details use case. It stores the details first so later handlers can see them,
    // then posts the mapped view data (posted because the use case runs inside the IO context) and
    // sends the view analytics with the source.
    override fun onAdvertDetailsLoaded(advertDetails: AdvertDetails) {
        this.advertDetails = advertDetails
        val viewData = advertDetailsViewDataMapper.map(advertDetails)
        advertDetailsViewDataLiveData.postValue(viewData)

        val advert = advertDetails.advert
        advertDetailsAnalyticsFacade.sendViewAdEvent(advert, source)
    }

    override fun onRentContractClicked() {
        navigationLiveData.value = AdvertDetailsNavigation.RentContractDialog
    }

    // Works even before details load; the claim analytics then fall back to empty strings.
    override fun onClaimClicked() {
        val analyticsData = getClaimAnalyticsData(advertDetails)
        navigationLiveData.value = AdvertDetailsNavigation.Claim(advertId, analyticsData)
    }

    // Needs loaded details. The map opens without a preselected infrastructure category or place.
    override fun onOpenMapLocation() {
        val advertDetails = this.advertDetails ?: return
        val advert = advertDetails.advert
        advertDetailsAnalyticsFacade.sendMapClickedEvent(advert)
        openMap(advert)
    }

    override fun onRelatedAdvertClicked(relatedAdvert: RelatedAdvert) {
        advertDetailsAnalyticsFacade.sendRelatedAdvertClickedEvent(advertId, relatedAdvert)
        navigationLiveData.value = AdvertDetailsNavigation.RelatedAdvert(relatedAdvert.id)
    }

    // Toggles the favorite state based on the loaded isFavorite flag: true removes the advert,
    // false adds it with Note.Nothing. The analytics event receives the value read before the
    // toggle, so false means the advert is being added. When offline, only a red snackbar is
    // shown.
    override fun onFavoriteIconClicked() {
        if (!connectionStatusProvider.isInternetConnectionAvailable()) {
            snackBarLiveData.value = createNoConnectionSnackBarData()
            return
        }
        advertDetails?.let { advertDetails ->
            val isFavorite = advertDetails.isFavorite

            if (isFavorite) {
                removeAdvertFromFavorites()
            } else {
                addAdvertToFavorites(Note.Nothing)
            }

            this.advertDetails?.advert?.let {
                advertDetailsAnalyticsFacade.sendFavoriteClickedEvent(isFavorite, it)
            }
        }
    }

    // Live adverts are archived rather than deleted, so the dialog text and the positive button
    // text both switch on isLive.
    override fun onDeleteIconClicked() {
        val advert = advertDetails?.advert ?: return
        val message = getDeleteConfirmationDialogMessage(advert.isLive)
        val buttonTextId = getDeleteConfirmationDialogPositiveButtonResId(advert.isLive)
        navigationLiveData.value = AdvertDetailsNavigation.OpenDeleteConfirmationDialog(message, buttonTextId)
    }

    // Progress brackets the suspending delete, so endProgress runs only after the API call and its
    // follow-up finish. The paid-service observable receives true afterwards, whether the delete
    // succeeded, failed or was skipped offline.
    override fun onDeleteConfirmClicked() {
        val advert = advertDetails?.advert ?: return

        launch {
            myAdvertsListUpdater.startProgress()
            deleteAdvert(advert)
            myAdvertsListUpdater.endProgress()
            paidServiceActionObservable.post(true)
        }
    }

    // Formats the share link from the loaded advert's own id, which shadows the constructor
    // advertId here. Nothing happens before details load.
    override fun onShareIconClicked() {
        val advertId = advertDetails?.advert?.id ?: return
        val advertUrl = ADVERT_URL_TEMPLATE.format(advertId)
        navigationLiveData.value = AdvertDetailsNavigation.Share(advertUrl)
    }

    override fun onNoteIconClicked() {
        handleNoteClicked(NotesAction.Icon)
    }

    override fun onNoteComponentClicked() {
        handleNoteClicked(NotesAction.Note)
    }

    // The button order must match NOTE_POSITION and SHARE_POSITION used in
    // onBottomDialogButtonClicked: index 0 is the note button and index 1 is share. The note
    // button title says create when the note is null or empty, and edit otherwise.
    override fun onExtraItemsClicked() {
        val note = advertDetails?.advert?.note

        val noteTitleParameter = if (note.isNullOrEmpty()) {
            resourceManager.getString(R.string.vertical_buttons_bottom_dialog_create_note)
        } else {
            resourceManager.getString(R.string.vertical_buttons_bottom_dialog_edit_note)
        }
        val buttonsDate = arrayListOf(
            ButtonData(
                iconRes = R.drawable.ic_note_black,
                title = noteTitleParameter
            ),
            ButtonData(
                iconRes = R.drawable.ic_share_black,
                title = resourceManager.getString(R.string.vertical_buttons_bottom_dialog_share)
            )
        )

        navigationLiveData.value = AdvertDetailsNavigation.VerticalBottomDialog(
            title = resourceManager.getString(R.string.actions),
            buttonDataList = buttonsDate
        )
    }

    // Positions other than 0 and 1 are ignored. The note button is reported as NotesAction.Icon,
    // the same as the toolbar note icon.
    override fun onBottomDialogButtonClicked(position: Int) {
        when (position) {
            NOTE_POSITION -> handleNoteClicked(NotesAction.Icon)
            SHARE_POSITION -> onShareIconClicked()
        }
    }

    // Presenter callback from the add use case. It posts an Add action to the shared observable,
    // and this model's own observer then applies the state on uiContext.
    override fun onAdvertAddedToLocalFavorites(advert: Advert, note: Note) {
        favoritesActionObservable.post(AdvertFavoriteAction.Add(advert, note))
    }

    // Called by the remove use case under the IO context, hence postValue. It clears the favorite
    // flag on both the details and the advert, broadcasts Remove so that listeners including this
    // model's observer update, and shows the removal snackbar. Does nothing when details are not
    // loaded.
    override fun onAdvertRemovedFromLocalFavorites(advertId: String) {
        advertDetails?.advert?.let {
            advertDetails?.isFavorite = false
            advertDetails?.advert?.setIsFavorite(false)
            favoritesActionObservable.post(AdvertFavoriteAction.Remove(it))

            favoriteStateLiveData.postValue(false)
            successSnackBarTitleLiveData.postValue(resourceManager.getString(R.string.fragment_advert_detail_delete_favorite_success))
        }
    }

    // Sends the call analytics immediately, then fetches phones on the IO context while progress
    // shows on the call button. The use case answers through handleAdvertPhones,
    // handleNewBuildingPhone, handleNewBuildingPhoneNonWorkingTime or handlePhoneLoadingError.
    // After execute returns, progress is cleared and the phone view is reported, whichever
    // callback ran.
    override fun onCallClicked() {
        val advertDetails = this.advertDetails ?: return
        advertDetailsAnalyticsFacade.sendCallClickedEvent(advertDetails.advert, source, ANALYTICS_ADVERT_TYPE)

        launch(ioContext) {
            loadingTypeLiveData.postValue(AdvertDetailsLoadingType.CallButton(isProgressActive = true))

            getAdvertPhonesUseCase.execute(advertDetails.advert, this@AdvertDetailsViewModel)

            loadingTypeLiveData.postValue(AdvertDetailsLoadingType.CallButton(isProgressActive = false))

            viewCountRepository.sendAdvertPhoneViewed(advertId)
        }
    }

    // Checks run in order. New-building adverts open the order call dialog and skip the message
    // analytics. Otherwise the message event is sent, an unauthorized user is sent to
    // authorization, and a user who must add a main number gets the phone confirmation dialog.
    // Only after all of these does the conversation open.
    override fun onMessageClicked() {
        val advertDetails = this.advertDetails ?: return
        val advert = advertDetails.advert

        if (advert.isNewBuilding) {
            advertDetailsAnalyticsFacade.sendOrderCallEvent(advert, source)
            val orderCallData = getOrderCallData(advert)
            navigationLiveData.value = AdvertDetailsNavigation.OrderCallDialog(orderCallData)
            return
        }

        advertDetailsAnalyticsFacade.sendMessageClickedEvent(advertDetails.advert, source)

        if (!isAuthorized()) {
            navigationLiveData.value = AdvertDetailsNavigation.AuthorizationBeforeConversation
            return
        }

        if (shouldAddMainNumberUseCase()) {
            val type = PhoneConfirmationType.AddNumber(LinkPhoneType.AddMainPhone)
            val title = resourceManager.getString(R.string.bottom_sheet_input_phone_title_from_messages)
            val dialog = AdvertDetailsNavigation.PhoneConfirmationDialog(type, title)
            navigationLiveData.value = dialog
            return
        }

        openConversation()
    }

    // Navigation happens only when the advert has a non-blank complex URL, but the analytics event
    // is sent whenever an advert is loaded.
    override fun onAboutBuildingClicked() {
        openComplexDetails()
        advertDetails?.advert?.let {
            advertDetailsAnalyticsFacade.sendAdvertComplexClickedEvent(it.id, it.fullComplexId)
        }
    }

    // openPaymentMethods runs first and resolves the service on the IO context. Analytics follow
    // only when a payment service with exactly this name exists. The event reports the
    // cancel-aware name from getCancellableServiceName and falls back to the "advert" source.
    override fun onServiceClicked(serviceName: String) {
        openPaymentMethods(serviceName)
        val advertDetails = advertDetails ?: return
        val advert = advertDetails.advert ?: return
        val serviceData = getChosenPaymentService(serviceName) ?: return
        advertDetailsAnalyticsFacade.sendPaymentServiceClickedEvent(
            advert,
            getCancellableServiceName(serviceData),
            serviceData.price,
            source ?: ANALYTICS_ADVERT_TYPE
        )
    }

    // Packages open the sales screen, which records the pending service synchronously, instead of
    // the payment methods screen. The analytics event reports the package name unchanged.
    override fun onPackageClicked(packageName: String) {
        openSalesScreen(packageName)
        val advert = advertDetails?.advert ?: return
        val service = getChosenPaymentService(packageName) ?: return
        advertDetailsAnalyticsFacade.sendPaymentServiceClickedEvent(
            advert,
            packageName,
            service.price,
            source ?: ANALYTICS_ADVERT_TYPE
        )
    }

    // Fetches claim reasons off the main thread, then switches to uiContext because both handlers
    // set live data values directly.
    override fun onNotOwnerClaimClicked() {
        launch(ioContext) {
            val reasons = claimsRepository.getReasons(advertId)
            withContext(uiContext) {
                when (reasons) {
                    is Response.Success -> handleSuccessClaimListResponse(reasons.result)
                    is Response.Error -> handleErrorClaimListResponse(reasons.error)
                }
            }
        }
    }

    override fun onAgentDetailsClicked() {
        val tittle = resourceManager.getString(R.string.dalbebex_agents_default_name)
        val url = "https://listings.example/webview/agents"
        navigationLiveData.value = AdvertDetailsNavigation.OpenInBrowser(tittle, url)
    }

    // Consumes the pending service, so a repeated callback finds null and returns. One-off
    // services show the paid snackbar; then archived adverts go to the restore web screen, and
    // limit-pay adverts update the cabinet list and close after the delay. Cancellable services
    // are toggled and their block is refetched. Packages skip the analytics event and, in the
    // cancellable branch, the refetch.
    override fun onPaymentSucceeded() {
        val service = chosenAdvertService ?: return
        chosenAdvertService = null

        if (!service.isCancellable) {
            successSnackBarTitleLiveData.value = resourceManager.getString(R.string.paid)

            if (!service.isPackage) {
                val serviceName = service.serviceName
                val price = service.price
                // Returning here when the advert is missing also skips the archived and limit-pay
                // navigation below.
                val advert = advertDetails?.advert ?: return
                advertDetailsAnalyticsFacade.sendPaymentSucceededEvent(serviceName, price, advert, source ?: ANALYTICS_ADVERT_TYPE)
            }

            val advert = advertDetails?.advert ?: return

            when {
                advert.isArchived -> {
                    navigateToSalesWebScreen()
                }
                advert.isLimitPay -> {
                    updateLimitPayAdvertsList()
                    closeWithDelay()
                }
            }
        } else {
            // isActive still holds the state from before this payment. An active service has
            // therefore just been switched off, and an inactive one switched on.
            successSnackBarTitleLiveData.value = if (service.isActive) {
                resourceManager.getString(R.string.disconnected)
            } else {
                resourceManager.getString(R.string.connected)
            }

            if (!service.isPackage) {
                updatePaymentServices()
                val serviceName = getCancellableServiceName(service)
                val price = service.price
                val advert = advertDetails?.advert ?: return
                advertDetailsAnalyticsFacade.sendPaymentSucceededEvent(serviceName, price, advert, source ?: ANALYTICS_ADVERT_TYPE)
            }
        }
    }

    // Needs both a loaded advert and a pending service. The pending service is cleared so that a
    // later success callback is ignored. The message resource is resolved to text for the
    // analytics event.
    override fun onPaymentError(messageResId: Int) {
        val advert = advertDetails?.advert ?: return
        val service = chosenAdvertService ?: return
        chosenAdvertService = null

        advertDetailsAnalyticsFacade.sendPaymentErrorEvent(
            advert,
            getCancellableServiceName(service),
            service.price,
            resourceManager.getString(messageResId),
            source
        )
    }

    override fun onRejectReasonCommentLinkClicked(linkUrl: String) {
        val tittle = resourceManager.getString(R.string.create_advert_parameters_terms_of_service_title)
        navigationLiveData.value = AdvertDetailsNavigation.OpenInBrowser(tittle, linkUrl)
    }

    override fun onRejectReasonWriteUsClicked() {
        navigationLiveData.value = AdvertDetailsNavigation.OpenCareServiceConversation
    }

    // Live adverts only scroll to the payment services block. Archived or limit-pay adverts start
    // payment for the first service that is not a package and has a name. Any other state does
    // nothing.
    override fun onFooterServiceClicked() {
        val advert = advertDetails?.advert ?: return

        if (advert.isLive) {
            navigationLiveData.value = AdvertDetailsNavigation.ScrollToPaymentServices
        } else if (advert.isArchived || advert.isLimitPay) {
            val service = advertDetails?.paymentServices?.firstOrNull { !it.isPackage } ?: return
            val serviceName = service.serviceName ?: return
            openPaymentMethods(serviceName)

            val serviceData = getChosenPaymentService(serviceName) ?: return
            advertDetailsAnalyticsFacade.sendPaymentServiceClickedEvent(
                advert,
                getCancellableServiceName(serviceData),
                serviceData.price,
                source ?: ANALYTICS_ADVERT_TYPE
            )
        }
    }

    // Builds the edit deeplink from the loaded advert and sends the footer edit event with the raw
    // source, which may be null.
    override fun onFooterEditClicked() {
        val advert = advertDetails?.advert ?: return
        advertDetailsAnalyticsFacade.sendFooterEditClickedEvent(source)
        val uri = Uri.parse(getEditAdvertDeeplink(advert))
        navigationLiveData.value = AdvertDetailsNavigation.OpenDeeplink(uri)
    }

    override fun onDescriptionExpanded() {
        val advert = advertDetails?.advert ?: return
        advertDetailsAnalyticsFacade.sendDescriptionExpandedEvent(advert)
    }

    override fun onMainParamsExpanded() {
        val advert = advertDetails?.advert ?: return
        advertDetailsAnalyticsFacade.sendMainParamsExpandedEvent(advert)
    }

    override fun onPhoneConfirmedSuccessfully() {
        conversationRepository.setNumberConfirmationSuccessTitleVisibility(true)
        openConversation()
    }

    override fun onImageSwiped() {
        val advert = advertDetails?.advert ?: return
        advertDetailsAnalyticsFacade.sendAdvertPhotoSwipeEvent(advert, ANALYTICS_ADVERT_TYPE)
    }

    // The note source is New while the advert has no note text (null or empty) and Edit once it
    // has some. The screen reported is the raw source.
    override fun onNoteTextChanged() {
        val advert = this.advertDetails?.advert ?: return
        val category = advert.categoryId.toString()
        val screen = source

        val noteSource = if (advert.note.isNullOrEmpty()) NotesSource.New
        else NotesSource.Edit

        notesAnalyticsFacade.sendInputNoteEvent(screen, category, advertId, noteSource)
    }

    // Unchanged text does nothing. Otherwise the note is saved through the add-to-favorites path,
    // with isCreatingNote set to true when the advert had no note before. Saving non-empty text
    // can also make the advert a favorite.
    override fun onSaveNoteClicked(noteText: String) {
        val advert = this.advertDetails?.advert ?: return
        val oldNote = advert.note

        if (noteText != oldNote) {
            addAdvertToFavorites(Note.Added(text = noteText, isCreatingNote = advert.note.isNullOrEmpty()))
        }
    }

    // When offline, only the no-connection snackbar appears. When online, the note is cleared
    // through the add-to-favorites path with Note.Removed.
    override fun onRemoveNoteClicked() {
        if (!connectionStatusProvider.isInternetConnectionAvailable()) {
            snackBarLiveData.value = createNoConnectionSnackBarData()
            return
        }
        addAdvertToFavorites(Note.Removed)
    }

    // Reports a failed note save using the same New or Edit rule as the other note events, with
    // the loaded advert's own id.
    override fun onErrorCatchWhileSaveNote(errorMessage: String) {
        val advert = this.advertDetails?.advert ?: return

        val screen = source
        val category = advert.categoryId.toStringOrEmpty()
        val advertId = advert.id

        val noteSource = if (advert.note.isNullOrEmpty()) NotesSource.New
        else NotesSource.Edit

        notesAnalyticsFacade.sendAddNoteErrorEvent(screen, category, advertId, noteSource, errorMessage)
    }

    // Can run without loaded details. In that case the title, address and image URL are null, the
    // placeholder falls back to the no-complex-photo drawable, and the claim analytics use empty
    // strings.
    override fun openAfterCallDialog() {
        val advertImageUrl = advertDetails?.advert?.imageUrl
        val advertImagePlaceholderId = advertDetails?.advert?.advertImagePlaceholderResId
            ?: kz.dalbebex.R.drawable.ic_no_complex_photo
        val advertTitle = advertDetails?.advert?.title
        val advertAddress = advertDetails?.advert?.shortAddress

        val analyticsData = getClaimAnalyticsData(advertDetails)

        val dialog = AdvertDetailsNavigation.AfterCallDialog(
            advertId = advertId,
            advertImageUri = advertImageUrl,
            advertImagePlaceholderResId = advertImagePlaceholderId,
            advertTitle = advertTitle,
            advertAddress = advertAddress,
            claimAnalyticsData = analyticsData
        )
        navigationLiveData.value = dialog
    }

    // Ignores clicks made before view data exists or with an index outside the gallery list, and
    // acts only on image items.
    override fun onImageGalleryClicked(position: Int) {
        val viewData = advertDetailsViewDataLiveData.value ?: return
        val items = viewData.galleryItems
        if (position < 0 || position >= items.size) return

        val galleryItem = items[position]
        if (galleryItem is HeaderGalleryComponentItem.Image) {
            // Placeholder images (with a drawable resource) are not opened
            if (galleryItem.drawableRes != -1) return

            // The task posts the gallery navigation from the IO context and passes the clicked
            // index through unchanged.
            launch(ioContext) {
                ImageGalleryTask(items, this@AdvertDetailsViewModel, position).run()
            }
        }
    }

    // Sets the cabinet's shared auth event to true before opening the conversation.
    override fun onUserAuthorizedBeforeConversation() {
        cabinetAuthObservable.authLiveData.value = Event(true)
        openConversation()
    }

    // Needs loaded details. Reports the advert id together with the loaded related adverts.
    override fun onRelatedAdvertsShown() {
        val advertDetails = advertDetails ?: return
        advertDetailsAnalyticsFacade.sendRelatedAdvertsShownEvent(
            advertId = advertDetails.advert.id,
            relatedAdverts = advertDetails.relatedAdverts
        )
    }

    override fun onMainParamsShown() {
        val advert = advertDetails?.advert ?: return
        advertDetailsAnalyticsFacade.sendMainParamsShownEvent(advert)
    }

    override fun onMoreParameterButtonShown() {
        val advert = advertDetails?.advert ?: return
        advertDetailsAnalyticsFacade.sendMoreParameterButtonShownEvent(advert)
    }

    override fun onScrollYTo(y: Float) {
        navigationLiveData.value = AdvertDetailsNavigation.ScrollYTo(y)
    }

    override fun onDescriptionShown() {
        val advert = advertDetails?.advert ?: return
        advertDetailsAnalyticsFacade.sendDescriptionShownEvent(advert)
    }

    // Sends the object-click event, resolved asynchronously from the infrastructure data, and
    // opens the map with the category and the place index preselected.
    override fun onInfrastructureSubcategoryClicked(category: String, selectedPlaceIndex: Int) {
        val advertDetails = this.advertDetails ?: return
        val advert = advertDetails.advert
        sendInfrastructureObjectClickedEvent(category)
        openMap(advert, category, selectedPlaceIndex)
    }

    override fun onInfrastructureShownAfterScroll() {
        val advert = advertDetails?.advert ?: return
        advertDetailsAnalyticsFacade.sendInfrastructureBlockShownEvent(advert)
    }

    // Sends the category click off the main thread, including the number of subcategories in the
    // clicked view data.
    override fun onInfrastructureCategoryClicked(category: InfrastructureCategoryViewData) {
        val advert = advertDetails?.advert ?: return

        launch(ioContext) {
            advertMapAnalyticsFacade.sendInfrastructureCategoryClickedEvent(
                advertId,
                advert.categoryId.toString(),
                advert.geoId,
                category.categoryName,
                ANALYTICS_ADVERT_TYPE,
                category.subcategories.size
            )
        }
    }

    // The event is sent only if the loaded infrastructure data has a section with this name, and
    // it reports that section's place count.
    override fun onShowMoreInfrastructureObjectsClicked(categoryName: String) {
        val advert = advertDetails?.advert ?: return
        launch(ioContext) {
            val category = getInfrastructureCategoryData(categoryName) ?: return@launch
            advertMapAnalyticsFacade.sendInfrastructureCategoryShowMoreClickedEvent(
                advertId,
                advert.categoryId.toString(),
                advert.geoId,
                categoryName,
                category.places.size
            )
        }
    }

    // Called by the phones use case on the IO context, so the generic server error is posted
    // rather than set.
    override fun handlePhoneLoadingError() {
        val message = resourceManager.getString(R.string.error_server_request)
        val error = AdvertDetailsError.CommonLoadingError(message)
        errorLiveData.postValue(error)
    }

    // The fraud bottom sheet with the phone list is posted before the analytics check, so it opens
    // even when details are missing.
    override fun handleAdvertPhones(phones: List<String>) {
        navigationLiveData.postValue(AdvertDetailsNavigation.FraudBottomSheet(phones))
        val advert = advertDetails?.advert ?: return
        advertDetailsAnalyticsFacade.sendPhonesScreenOpenEvent(advert, source)
    }

    override fun handleNewBuildingPhone(phone: String) {
        navigationLiveData.postValue(AdvertDetailsNavigation.Call(phone))
    }

    // Outside working hours, the new building's phone goes into the order call dialog, which then
    // uses the non-working-hours texts.
    override fun handleNewBuildingPhoneNonWorkingTime(phone: String) {
        val advert = advertDetails?.advert ?: return
        val orderCallData = getOrderCallData(advert, phone)
        navigationLiveData.postValue(AdvertDetailsNavigation.OrderCallDialog(orderCallData))
    }

    // When offline, the NoConnection error is set and nothing loads. Otherwise progress is shown
    // and the use case runs on the IO context, reporting through onAdvertDetailsLoaded or
    // onAdvertDetailsLoadingFailed. Progress is hidden once execute returns. A null source is sent
    // as an empty string.
    private fun loadDetails() {
        if (!connectionStatusProvider.isInternetConnectionAvailable()) {
            errorLiveData.value = AdvertDetailsError.NoConnection
            return
        }

        launch {
            loadingTypeLiveData.value = AdvertDetailsLoadingType.Default(isProgressActive = true)

            withContext(ioContext) { getAdvertDetailsUseCase.execute(advertId, source.orEmpty(), this@AdvertDetailsViewModel) }

            loadingTypeLiveData.value = AdvertDetailsLoadingType.Default(isProgressActive = false)
        }
    }

    // Missing details or fields become empty strings; for example, a null category id gives an
    // empty category. The fourth, fifth and seventh arguments are null, and the advert type is
    // fixed to "advert".
    private fun getClaimAnalyticsData(advertDetails: AdvertDetails?): ClaimAnalyticsData {
        return ClaimAnalyticsData(
            advertDetails?.advert?.region?.toString() ?: "",
            advertDetails?.advert?.sellerType ?: "",
            advertDetails?.advert?.categoryId.toStringOrNull() ?: "",
            null,
            null,
            ANALYTICS_ADVERT_TYPE,
            null
        )
    }

    // The user counts as authorized whenever the credential storage returns a non-null value.
    private fun isAuthorized() = credentialStorage.read() != null

    // Opens the chat about the loaded advert, tagged as coming from an advert. The analytics
    // source is read from the source provider at that moment.
    private fun openConversation() {
        val advert = advertDetails?.advert ?: return

        navigationLiveData.value = AdvertDetailsNavigation.Conversation(
            conversationData = getConversationAdvertData(advert),
            messageSource = MessageSource.FromAdvert,
            advertSource = advertSourceProvider.getSource()
        )
    }

    // The display price has its spaces stripped before conversion, so "12 500 000" becomes
    // 12500000. The advert, category and owner ids go through toSafeLong, and a null title becomes
    // empty.
    private fun getConversationAdvertData(advert: Advert): ConversationAdvertData {
        return ConversationAdvertData(
            advertTitle = advert.title ?: "",
            advertId = advert.id.toSafeLong(),
            categoryId = advert.categoryId.toSafeLong(),
            ownerId = advert.ownerId.toSafeLong(),
            advertPrice = Price(advert.price.replace(" ", "").toSafeLong()),
            firstImagePath = advert.imageUrl,
            advertAnalyticsModelSerialized = getAdvertAnalyticsModelSerialized(advert)
        )
    }

    // The serialized analytics travel with the conversation data; the serializer's result may be
    // null.
    private fun getAdvertAnalyticsModelSerialized(advert: Advert): String? {
        val analyticsData = getAdvertDetailsAnalyticsData(advert)
        return advertDetailsAnalyticsDataSerializer.serialize(analyticsData)
    }

    private fun getAdvertDetailsAnalyticsData(advert: Advert): AdvertDetailsAnalyticsData {
        return AdvertDetailsAnalyticsData(
            advertId = advert.id,
            advertOwnerId = advert.ownerId.toStringOrNull(),
            advertView = advert.viewCount,
            advertPhotoCount = advert.photoNum.toStringOrNull(),
            advertLabel = advert.title,
            advertSellerType = advert.sellerType,
            advertUpdateDate = advert.updatedAt,
            advertCategoryId = advert.categoryId.toString()
        )
    }

    // A non-null phone means the call is outside working hours and selects the non-working-hours
    // title and subtitle. Without one, the regular order call texts are used. The phone is passed
    // into the view data as is.
    private fun getOrderCallData(advert: Advert, nonWorkingTimePhones: String? = null): OrderCallComplexViewData {
        val titleResId: Int
        val subtitleResId: Int

        if (nonWorkingTimePhones != null) {
            titleResId = kz.dalbebex.R.string.new_buildings_order_call_non_working_hours_title
            subtitleResId = kz.dalbebex.R.string.new_buildings_order_call_non_working_hours_subtitle
        } else {
            titleResId = kz.dalbebex.R.string.new_buildings_order_call_dialog_message
            subtitleResId = kz.dalbebex.R.string.new_buildings_order_call_paid_complex_dialog_title
        }

        return OrderCallComplexViewData(
            id = advert.localUserId.toStringOrEmpty(),
            complexId = advert.id,
            name = advert.complexTitle,
            alias = advert.complexAlias,
            url = advert.complexUrl,
            price = advert.price,
            title = advert.complexTitle,
            isLayout = IS_LAYOUT,
            phone = nonWorkingTimePhones,
            dialogTitle = resourceManager.getString(titleResId),
            dialogDescription = resourceManager.getString(subtitleResId)
        )
    }

    // Applies the change to the loaded advert first so the screen reflects it, then runs the use
    // case on the IO context with this model as presenter. Note.Nothing marks the advert as a
    // favorite. Note.Added stores the text; when the advert was not yet a favorite and the text is
    // non-empty, it also marks it and sends the favorite event with false. Note.Removed clears the
    // note but keeps the favorite flag.
    private fun addAdvertToFavorites(note: Note) {
        val advert = advertDetails?.advert ?: return

        when (note) {
            is Note.Added -> {
                if (advert.isFavorite.not() && note.text.isNotEmpty()) {
                    advert.setIsFavorite(true)
                    advertDetailsAnalyticsFacade.sendFavoriteClickedEvent(false, advert)
                }

                advert.note = note.text
            }
            is Note.Nothing -> {
                advert.setIsFavorite(true)
            }
            is Note.Removed -> {
                advert.note = null
            }
        }

        launch(ioContext) {
            addAdvertToFavoritesUseCase.execute(advert, note, source, this@AdvertDetailsViewModel)
        }
    }

    // Runs the remove use case for the constructor advertId. The local flags change only when
    // onAdvertRemovedFromLocalFavorites is called back.
    private fun removeAdvertFromFavorites() {
        launch(ioContext) {
            removeAdvertFromFavoritesUseCase.execute(advertId, this@AdvertDetailsViewModel)
        }
    }

    // The observable carries actions for any advert, so actions for another id are dropped, as are
    // actions arriving before details load. Handling moves onto uiContext before the state is
    // applied.
    private fun getFavoriteActionObserver() = object : Observer<AdvertFavoriteAction> {

        override fun notify(data: AdvertFavoriteAction) {
            if (advertId != data.advert.id) return
            val advert = advertDetails?.advert ?: return

            launch(uiContext) {
                when (data) {
                    is AdvertFavoriteAction.Add -> handleAddToFavoriteAction(data, advert)
                    is AdvertFavoriteAction.Remove -> handleRemoveFromFavoriteAction()
                }
            }
        }
    }

    // Applies a confirmed add. For Note.Added with non-empty text on an advert now flagged as
    // favorite, it marks the details as favorite and shows the saved snackbar; in every Added case
    // it then stores and posts the note text. Note.Removed clears the note and posts null.
    // Note.Nothing marks the favorite and shows the snackbar.
    internal fun handleAddToFavoriteAction(action: AdvertFavoriteAction.Add, advert: Advert) {
        val note = action.note
        when (note) {
            is Note.Added -> {
                val noteText = note.text

                if (advert.isFavorite && noteText.isNotEmpty()) {
                    advertDetails?.isFavorite = true
                    favoriteStateLiveData.postValue(true)
                    successSnackBarTitleLiveData.postValue(getSuccessSaveFavoriteMessage())
                }

                advertDetails?.advert?.note = noteText
                noteLivaData.postValue(AdvertNoteData(advertId = advertId, noteText = noteText))
            }
            is Note.Removed -> {
                advertDetails?.advert?.note = null
                noteLivaData.postValue(AdvertNoteData(advertId = advertId, noteText = null))
            }
            is Note.Nothing -> {
                advertDetails?.isFavorite = true
                favoriteStateLiveData.postValue(true)
                successSnackBarTitleLiveData.postValue(getSuccessSaveFavoriteMessage())
            }
        }
    }

    // Only the favorite flag and its live data change; the removal snackbar comes from
    // onAdvertRemovedFromLocalFavorites.
    internal fun handleRemoveFromFavoriteAction() {
        advertDetails?.isFavorite = false
        favoriteStateLiveData.postValue(false)
    }

    // Sends the phone click event with the screen name reported by the fraud dialog's source
    // screen. Nothing is sent before details load.
    private fun getPhoneClickActionObserver() = object : Observer<FraudMessageDialogSourceScreen> {

        override fun notify(data: FraudMessageDialogSourceScreen) {
            val advertDetails = this@AdvertDetailsViewModel.advertDetails ?: return
            val advert = advertDetails.advert ?: return
            advertDetailsAnalyticsFacade.sendPhoneClickedEvent(advert, source, data?.screen?.screenName)
        }
    }

    private fun openComplexDetails() {
        val complexUrl = advertDetails?.advert?.complexUrl
        if (complexUrl.isNullOrBlank()) return

        navigationLiveData.value = AdvertDetailsNavigation.ComplexDetails(complexUrl)
    }

    // Records the pending service synchronously (null when no payment service matches) so the
    // payment result callbacks can consume it. Then it opens the sales screen with the constructor
    // advertId and the advert's storage id.
    private fun openSalesScreen(packageName: String) {
        val advert = advertDetails?.advert ?: return
        chosenAdvertService = getChosenPaymentService(packageName)
        val storageId = advert.storageId

        navigationLiveData.value = AdvertDetailsNavigation.SalesScreen(
            advertId,
            packageName,
            storageId
        )
    }

    // Resolves the service on the IO context and builds the payment service through the helper,
    // using the advert service's title and description. It then stores it as pending and posts the
    // payment methods destination. Nothing happens when no service has this name.
    private fun openPaymentMethods(serviceName: String) {
        val advert = advertDetails?.advert ?: return

        launch(ioContext) {
            val service = getChosenPaymentService(serviceName) ?: return@launch
            val dalbebexService = serviceHelper.getService(service.serviceNameToConnect).apply {
                setTitle(service.title)
                setDescription(service.description)
            }
            chosenAdvertService = service
            // A non-numeric advertId becomes Long.MIN_VALUE instead of throwing.
            val advertId = advertId.toLongOrNull() ?: Long.MIN_VALUE
            val storageId = advert.storageId
            val localUserId = advert.localUserId.toString()
            val data = PaymentData(dalbebexService, advertId, storageId, localUserId, false)
            navigationLiveData.postValue(AdvertDetailsNavigation.PaymentMethods(data))
        }
    }

    // Matches the name exactly against the loaded payment services. The first match wins, and null
    // is returned when details or services are missing.
    private fun getChosenPaymentService(serviceName: String): AdvertPaymentService? {
        return advertDetails?.paymentServices?.firstOrNull { it.serviceName == serviceName }
    }

    // Refetches services on the IO context and stores them on the current details. The factory
    // then builds view data from the details object captured when the call started, and the result
    // is posted to the payment services block.
    private fun updatePaymentServices() {
        val advertDetails = advertDetails ?: return

        launch(ioContext) {
            val paymentServices = getAdvertPaymentServicesUseCase.execute(advertId, source ?: "")
            this@AdvertDetailsViewModel.advertDetails?.paymentServices = paymentServices
            val viewData = paymentServicesComponentViewDataFactory.createViewData(advertDetails)
            updatedPaymentServicesLiveData.postValue(viewData)
        }
    }

    // Agent adverts get an extra "/dalbebexAgents" path segment on the edit deeplink. The source
    // falls back to "advert".
    private fun getEditAdvertDeeplink(advert: Advert): String {
        val baseLink = DEEPLINK_EDIT_ADVERT_TEMPLATE.format(advert.id, advert.storageId, source ?: ANALYTICS_ADVERT_TYPE)
        return if (advert.isDalbebexAgents) "$baseLink/dalbebexAgents" else baseLink
    }

    // When offline, the NoConnection error is posted and the call returns normally. A successful
    // delete switches to uiContext for the follow-up, because that code sets live data directly. A
    // failure is logged, and its message from exceptionMessageFactory is posted as a common error.
    private suspend fun deleteAdvert(advert: Advert) {
        withContext(ioContext) {
            if (!connectionStatusProvider.isInternetConnectionAvailable()) {
                errorLiveData.postValue(AdvertDetailsError.NoConnection)
                return@withContext
            }

            val result = advertApi.deleteAdvert(advert.id, advert.storageId).executeSafely(exceptionFactory)
            when (result) {
                is Response.Success -> {
                    withContext(uiContext) { handleSuccessResponse(advert) }
                }

                is Response.Error -> {
                    val error = result.error
                    Logger.e(TAG, error.localizedMessage, error)
                    val message = exceptionMessageFactory.createMessageFrom(error)

                    showCommonLoadingError(message)
                }
            }
        }
    }

    // Removes the advert from the cabinet list, then branches on isLive. A live advert has been
    // archived, so the archive event is sent and the reasons dialog is offered. Otherwise the
    // delete event, the success snackbar and the delayed close follow. It must run on the UI
    // context because it sets live data values.
    internal suspend fun handleSuccessResponse(advert: Advert) {
        myAdvertsListUpdater.onDelete(advert.id.toSafeInt(), advert.storageId)

        if (advert.isLive) {
            advertDetailsAnalyticsFacade.sendAdvertArchivedEvent(advert)
            showArchiveReasons()
        } else {
            advertDetailsAnalyticsFacade.sendAdvertDeletedEvent(advert)
            successSnackBarTitleLiveData.value = resourceManager.getString(R.string.action_advert_delete_success)
            closeWithDelay()
        }
    }

    private fun showCommonLoadingError(message: String) {
        val error = AdvertDetailsError.CommonLoadingError(message)
        errorLiveData.postValue(error)
    }

    // The reasons are fetched on the IO context. If they cannot be loaded, the archive success
    // snackbar is shown and the screen closes after the delay instead of opening the dialog.
    private suspend fun showArchiveReasons() {
        val response = withContext(ioContext) { archiveReasonsRepository.getArchiveReasons(advertId) }
        when (response) {
            is Response.Success -> {
                navigationLiveData.value = AdvertDetailsNavigation.OpenArchiveReasonsDialog(
                    advertId = advertId,
                    archiveReasonsCommon = response.result
                )
            }

            is Response.Error -> {
                successSnackBarTitleLiveData.value = resourceManager.getString(R.string.action_advert_archive_success)
                closeWithDelay()
            }
        }
    }

    // Gives the success snackbar DISMISS_SCREEN_DELAY_IN_MILLIS, that is 3 000 ms, before the
    // screen is closed.
    private fun closeWithDelay() {
        launch(uiContext) {
            delay(DISMISS_SCREEN_DELAY_IN_MILLIS)
            navigationLiveData.value = AdvertDetailsNavigation.CloseScreen
        }
    }

    private fun getDeleteConfirmationDialogMessage(isLive: Boolean): String {
        return if (isLive) {
            resourceManager.getString(R.string.action_advert_archive_confirm)
        } else {
            resourceManager.getString(R.string.delete_adv_warning)
        }
    }

    private fun getDeleteConfirmationDialogPositiveButtonResId(isLive: Boolean): Int {
        return if (isLive) {
            R.string.action_advert_move_to_archive
        } else {
            R.string.delete
        }
    }

    // Opens the restore flow for the loaded advert. A missing advert gives an empty id, and a null
    // source falls back to "advert".
    private fun navigateToSalesWebScreen() {
        val advert = advertDetails?.advert
        val data = AdvertServicesViewData(
            advert?.id ?: "",
            "live",
            "restore",
            source ?: ANALYTICS_ADVERT_TYPE,
            null,
            -1
        )
        navigationLiveData.value = AdvertDetailsNavigation.SalesWebScreen(data)
    }

    // Whether the cabinet list shows control buttons comes from the fetcher's remote boolean. The
    // advert is reported with status limit_pay and state change delete.
    private fun updateLimitPayAdvertsList() {
        val shouldDeleteLimitPayAdvert = fetcher.getBoolean("control_advert_buttons_in_cabinet_list")
        myAdvertsListUpdater.onUpdate(
            advertId = advertDetails?.advert?.id.toSafeInt(),
            status = "limit_pay",
            stateChanged = "delete",
            showControlButtons = shouldDeleteLimitPayAdvert
        )
    }

    // Reports the cancel name only for an active service with a non-empty cancelName, and
    // otherwise the service name, with hyphens turned into underscores. For example, an active
    // service with cancelName "boost-off" gives "boost_off", and an inactive service named
    // "boost-on" gives "boost_on".
    private fun getCancellableServiceName(chosenService: AdvertPaymentService): String {
        val name = if (chosenService.cancelName.isNotEmpty() && chosenService.isActive) {
            chosenService.cancelName
        } else {
            chosenService.serviceName
        }
        return name.replace("-", "_")
    }

    // Captures the details at call time. The event is sent off the main thread, and only when a
    // section with this category name exists; it reports that section's place count.
    private fun sendInfrastructureObjectClickedEvent(category: String) {
        val advertDetails = advertDetails ?: return

        launch(ioContext) {
            val infrastructureCategory = getInfrastructureCategoryData(category) ?: return@launch

            advertMapAnalyticsFacade.sendInfrastructureObjectClickEvent(
                advertId,
                advertDetails.advert.categoryId.toString(),
                advertDetails.advert.geoId,
                category,
                ANALYTICS_ADVERT_TYPE,
                infrastructureCategory.places.size
            )
        }
    }

    // Matches the section name exactly against the loaded infrastructure data; returns null when
    // nothing matches or details are missing.
    private fun getInfrastructureCategoryData(category: String): AdvertInfrastructureCategory? {
        return advertDetails?.infrastructureCategoryData?.firstOrNull { it.section == category }
    }

    // Adverts whose main photo is on moderation pass an empty image URL to the map. Category and
    // place index stay null unless the map is opened from an infrastructure click.
    private fun openMap(
        advert: Advert,
        selectedCategory: String? = null,
        selectedPlaceIndex: Int? = null
    ) {
        val advertImageUrl = if (advert.isMainPhotoOnModeration) "" else advert.imageUrl

        val mapData = AdvertMapData(
            advertId = advert.id,
            lat = advert.lat,
            lon = advert.lon,
            categoryId = advert.categoryId.toString(),
            geoId = advert.geoId,
            mainImageUrl = advertImageUrl,
            selectedCategory = selectedCategory,
            selectedPlaceIndex = selectedPlaceIndex
        )
        navigationLiveData.value = AdvertDetailsNavigation.Map(mapData)
    }

    // Sends the add-note click as New or Edit depending on whether a note exists, then opens the
    // note editor prefilled with the current note, which may be null.
    private fun handleNoteClicked(action: NotesAction) {
        val advert = this.advertDetails?.advert ?: return

        val screen = source
        val category = advert.categoryId.toString()

        val noteSource = if (advert.note.isNullOrEmpty()) NotesSource.New
        else NotesSource.Edit

        notesAnalyticsFacade.sendClickedAddNoteEvent(screen, category, advertId, noteSource, action)

        val advertNoteData = AdvertNoteData(advertId = advert.id, noteText = advert.note)
        navigationLiveData.value = AdvertDetailsNavigation.MakeNote(advertNoteData)
    }

    // If the reasons list contains one named PHONE_NOT_OWNER_CLAIM, that reason opens the
    // not-owner claim. Otherwise the general claim screen opens with this advertId. It sets values
    // directly, so callers must be on the UI context.
    internal fun handleSuccessClaimListResponse(claimReasons: List<ClaimReason>) {
        val notOwnerClaim = claimReasons.firstOrNull { it.name == PHONE_NOT_OWNER_CLAIM }

        if (notOwnerClaim == null) {
            val advertId = this.advertId
            val analyticsData = getClaimAnalyticsData(advertDetails = advertDetails)

            navigationLiveData.value = AdvertDetailsNavigation.Claim(advertId, analyticsData)
        } else {
            navigationLiveData.value = AdvertDetailsNavigation.NotOwnerClaim(notOwnerClaim)
        }
    }

    // IOException failures show the list-loading text, and any other exception shows the
    // send-error text. It sets the value directly, so it must run on the UI context.
    internal fun handleErrorClaimListResponse(exception: Exception) {
        val errorMessage = resourceManager.getString(getErrorListText(exception))
        val torvilioError = AdvertDetailsError.CommonLoadingError(errorMessage)
        errorLiveData.value = torvilioError
    }

    private fun getErrorListText(exception: Exception) = if (exception is IOException) {
        R.string.activity_claim_reason_list_error
    } else {
        R.string.activity_claim_reason_list_send_error
    }

    // Short red single-line snackbar with the no-connection icon, shown when a favorite toggle or
    // note removal is tried offline.
    private fun createNoConnectionSnackBarData(): SingleLineSnackBarData {
        return createSingleLineSnackBarData(
            title = resourceManager.getString(R.string.errors_wihtout_connection),
            theme = SnackBarColorTheme.Red
        )
    }

    private fun createSingleLineSnackBarData(
        title: String,
        theme: SnackBarColorTheme
    ) = SingleLineSnackBarData(
        duration = SnackBarDuration.Short,
        title = title,
        theme = theme,
        iconRes = R.drawable.controller_err_no_connection_ic
    )

    private fun getSuccessSaveFavoriteMessage(): String {
        return resourceManager.getString(R.string.fragment_advert_detail_save_favorite_success)
    }

    // NOTE_POSITION and SHARE_POSITION must match the button order built in onExtraItemsClicked.
    // ANALYTICS_ADVERT_TYPE also serves as the fallback source for analytics and deeplinks.
    companion object {
        private const val ADVERT_URL_TEMPLATE = "https://listings.example/a/show/%s"
        private const val ANALYTICS_ADVERT_TYPE = "advert"
        private const val DISMISS_SCREEN_DELAY_IN_MILLIS = 3_000L
        private const val DEEPLINK_EDIT_ADVERT_TEMPLATE = "dalbebex://advert/edit/%s/%s/%s"
        private const val PHONE_NOT_OWNER_CLAIM = "phone_not_owner"
        private const val NOTE_POSITION = 0
        private const val SHARE_POSITION = 1
    }
}
