/*
 * Drives the full-screen photo gallery of one advert: it exposes the streams the view observes,
 * handles its events, and serves as presenter for the favorites and phone use cases. On creation
 * it sends a full-screen analytics event and, if a fetcher flag is on, fills the footer.
 * onPrepareOptionsMenu must post the favorite pair before favorite clicks do anything. Call,
 * favorite and delete actions do their repository or network work on ioContext and report through
 * the navigation and snack-bar streams. A delete ends in an archive-reasons dialog or a delayed
 * close.
 */
package kz.dalbebex.advert.gallery.presentation.view

import androidx.annotation.DrawableRes
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.authentication.domain.UserRepository
import kz.albevo.custom_snack_bar.model.SingleLineSnackBarData
import kz.albevo.custom_snack_bar.model.SnackBarColorTheme
import kz.albevo.custom_snack_bar.model.SnackBarData
import kz.albevo.custom_snack_bar.model.SnackBarDuration
import kz.albevo.fetcher.Fetcher
import kz.albevo.sdk.mvvm.CoroutineViewModel
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.R
import kz.dalbebex.R.string
import kz.dalbebex.advert.create.presentation.ExceptionMessageFactory
import kz.dalbebex.advert.detail.domain.ScoreViewRepository
import kz.dalbebex.advert.details.analytics.AdvertDetailsAnalyticsFacade
import kz.dalbebex.advert.details.domain.repository.AdvertViewCountRepository
import kz.dalbebex.advert.details.domain.usecase.GetAdvertPhonesUseCase
import kz.dalbebex.advert.details.presentation.AdvertDetailsTitleProvider
import kz.dalbebex.advert.gallery.presentation.model.PhotoGalleryFooterViewData
import kz.dalbebex.advert.gallery.presentation.model.PhotoGalleryLoadingType
import kz.dalbebex.advert.gallery.presentation.model.PhotoGalleryNavigation
import kz.dalbebex.api.AdvertApi
import kz.dalbebex.archivereason.domain.ArchiveReasonsRepository
import kz.dalbebex.cabinet.adverts.model.MyAdvertsListUpdater
import kz.dalbebex.claims.data.model.ClaimAnalyticsData
import kz.dalbebex.claims.presentation.model.AfterCallDialogData
import kz.dalbebex.favorites.domain.AddAdvertToFavoritesUseCase
import kz.dalbebex.favorites.domain.FavoriteAdvertsRepository
import kz.dalbebex.favorites.domain.RemoveAdvertFromFavoritesUseCase
import kz.dalbebex.favorites.presentation.model.AdvertFavoriteAction
import kz.dalbebex.favorites.presentation.model.Note
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.objects.Advert
import kz.dalbebex.ordercall.presentation.OrderCallComplexViewData
import kz.dalbebex.utils.toSafeInt
import kz.dalbebex.utils.toStringOrEmpty
import kz.dalbebex.utils.toStringOrNull
import kz.dalbebex.utils.Util
import kz.dalbebex.utils.observer.Observable

private val TAG: String = Logger.makeLogTag("PhotoGalleryViewModel")
private const val IS_LAYOUT = "1"

/**
 * uiContext overrides the base class's context and ioContext carries repository and network work.
 * source goes to analytics and to the add-favorite use case as eventOrigin.
 */
internal class PhotoGalleryViewModel(
    override val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO,
    private val advert: Advert,
    private val favoritesRepository: FavoriteAdvertsRepository,
    private val favoritesActionObservable: Observable<AdvertFavoriteAction>,
    private val addAdvertToFavoritesUseCase: AddAdvertToFavoritesUseCase,
    private val removeAdvertFromFavoritesUseCase: RemoveAdvertFromFavoritesUseCase,
    private val scoreViewRepository: ScoreViewRepository,
    private val resourceManager: ResourceManager,
    private val viewCountRepository: AdvertViewCountRepository,
    private val fetcher: Fetcher,
    private val userRepository: UserRepository,
    private val credentialStorage: CredentialStorage,
    private val myAdvertsListUpdater: MyAdvertsListUpdater,
    private val paidServiceActionObservable: Observable<Boolean>,
    private val advertApi: AdvertApi,
    private val exceptionFactory: AbstractExceptionFactory,
    private val archiveReasonsRepository: ArchiveReasonsRepository,
    private val exceptionMessageFactory: ExceptionMessageFactory,
    private val advertDetailsTitleProvider: AdvertDetailsTitleProvider,
    private val advertDetailsAnalyticsFacade: AdvertDetailsAnalyticsFacade,
    private val getAdvertPhonesUseCase: GetAdvertPhonesUseCase,
    private val source: String?
) : CoroutineViewModel(),
    PhotoGalleryContract.LiveDataProvider,
    PhotoGalleryContract.Controller,
    AddAdvertToFavoritesUseCase.Presenter,
    RemoveAdvertFromFavoritesUseCase.Presenter,
    GetAdvertPhonesUseCase.Presenter {

    // Has no value until onPrepareOptionsMenu posts one, and onFavoriteClicked returns early while
    // it is empty.
    private val isFavoriteLiveData = TorvilioMutableLiveData<Pair<Boolean, Boolean>>()
    private val isDeleteMenuVisibleLiveData = TorvilioMutableLiveData<Boolean>()
    private val isShareMenuVisibleLiveData = TorvilioMutableLiveData<Boolean>()
    private val snackBarLiveData = TorvilioMutableLiveData<SnackBarData>()
    private val isGalleryActionsVisibleLiveData = TorvilioMutableLiveData<Boolean>()
    private val navigationLiveData = TorvilioMutableLiveData<PhotoGalleryNavigation>()
    private val footerViewLiveData = TorvilioMutableLiveData<PhotoGalleryFooterViewData>()
    // CallButton(true) while phones load, and CallButton(false) once the use case returns.
    private val loadingTypeLiveData = TorvilioMutableLiveData<PhotoGalleryLoadingType>()

    // The analytics event fires before the flag check, so it is sent even when the actions stay
    // hidden. With the flag off, neither the actions stream nor the footer stream gets a value.
    // Because .value is set here, this must run on the main thread.
    init {
        launch {
            advertDetailsAnalyticsFacade.sendAdvertPhotoFullScreenEvent(advert)
            if (!fetcher.getBoolean("is_call_button_in_gallery_enabled")) return@launch
            isGalleryActionsVisibleLiveData.value = true
            val price = advert.priceTitle
            val title = advertDetailsTitleProvider.getFormattedTitle(advert)
            val isCallButtonVisible = isCallButtonAvailable(advert)
            // A null priceTitle is shown as an empty price in the footer.
            footerViewLiveData.value =
                PhotoGalleryFooterViewData(title, price.toStringOrEmpty(), isCallButtonVisible)
        }
    }

    override fun getNavigationLiveData(): LiveData<PhotoGalleryNavigation> = navigationLiveData

    override fun getGalleryActionsVisibleLiveData(): LiveData<Boolean> = isGalleryActionsVisibleLiveData

    override fun getFavoriteLiveData(): LiveData<Pair<Boolean, Boolean>> = isFavoriteLiveData

    override fun getDeleteMenuLiveData(): LiveData<Boolean> = isDeleteMenuVisibleLiveData

    override fun getShareMenuLiveData(): LiveData<Boolean> = isShareMenuVisibleLiveData

    override fun getFooterViewLiveData(): LiveData<PhotoGalleryFooterViewData> = footerViewLiveData

    override fun getSnackBarLiveData(): LiveData<SnackBarData> = snackBarLiveData

    override fun getLoadingTypeLiveData(): LiveData<PhotoGalleryLoadingType> = loadingTypeLiveData

    // Runs on ioContext, so it uses postValue. The two isAuthor-based checks each fetch the
    // current user. Example: a non-author viewing a live advert that is not a favorite gets
    // (false, true), delete false and share true.
    override fun onPrepareOptionsMenu() {
        launch(context = ioContext) {
            isFavoriteLiveData.postValue(
                favoritesRepository.isFavorite(advert.id) to getFavoriteMenuItemVisibility(advert)
            )
            isDeleteMenuVisibleLiveData.postValue(getDeleteMenuItemVisibility(advert))
            isShareMenuVisibleLiveData.postValue(getShareMenuItemVisibility(advert))
        }
    }

    // Presenter callback; it uses postValue, so it may be called off the main thread.
    override fun handlePhoneLoadingError() {
        val error = SingleLineSnackBarData(
            duration = SnackBarDuration.Short,
            title = resourceManager.getString(string.error_server_request),
            theme = SnackBarColorTheme.Grey,
            iconRes = R.drawable.img_error_emoji
        )
        snackBarLiveData.postValue(error)
    }

    override fun handleNewBuildingPhone(phone: String) {
        navigationLiveData.postValue(PhotoGalleryNavigation.Call(phone))
    }

    // Only this phone path sends the phones-screen analytics event.
    override fun handleAdvertPhones(phones: List<String>) {
        navigationLiveData.postValue(PhotoGalleryNavigation.FraudBottomSheet(phones))
        advertDetailsAnalyticsFacade.sendPhonesScreenOpenEvent(advert, source)
    }

    // Passing the phone makes getOrderCallData pick the non-working-hours title and subtitle.
    override fun handleNewBuildingPhoneNonWorkingTime(phone: String) {
        navigationLiveData.postValue(getOrderCallData(advert, phone)
            .let(PhotoGalleryNavigation::OrderCallDialog))
    }

    // The icon flips before the repository work starts, and the second flag is forced true because
    // a clicked item is visible. Example: a stored (true, true) becomes (false, true), then
    // removeAdvertFromFavorites runs.
    override fun onFavoriteClicked() {
        val isFavorite = isFavoriteLiveData.value?.first ?: return
        isFavoriteLiveData.value = !isFavorite to true
        launch(context = ioContext) {
            when {
                isFavorite -> removeAdvertFromFavorites()
                else -> addAdvertToFavorites()
            }
        }
    }

    // A live advert gets the archive prompt and the move-to-archive button, and any other advert
    // gets the delete warning and the delete button.
    override fun onDeleteClicked() {
        navigationLiveData.value =
            PhotoGalleryNavigation.OpenDeleteConfirmationDialog(
                getDeleteConfirmationDialogMessage(
                    advert.isLive
                ),
                getDeleteConfirmationDialogPositiveButtonResId(advert.isLive)
            )
    }

    // deleteAdvert switches to ioContext by itself. endProgress and the
    // paidServiceActionObservable post run after it returns on every path, including offline and
    // error.
    override fun onDeleteConfirmClicked() {
        launch {
            myAdvertsListUpdater.startProgress()
            deleteAdvert(advert)
            myAdvertsListUpdater.endProgress()
            paidServiceActionObservable.post(true)
        }
    }

    override fun onShareClicked() {
        val url = "https://listings.example/a/show/%s".format(advert.id)
        navigationLiveData.value = PhotoGalleryNavigation.Share(url)
    }

    // Analytics is sent before the coroutine starts. The use case answers through one of the
    // handle callbacks, and the loading flag is cleared and the phone view is reported only after
    // execute returns.
    override fun onCallButtonClicked() {
        advertDetailsAnalyticsFacade.sendCallClickedEvent(
            advert = advert,
            source = source,
            advertScreen = "advert_photo"
        )
        launch(context = ioContext) {
            loadingTypeLiveData.postValue(PhotoGalleryLoadingType.CallButton(true))
            getAdvertPhonesUseCase.execute(advert, presenter = this@PhotoGalleryViewModel)
            loadingTypeLiveData.postValue(PhotoGalleryLoadingType.CallButton(false))
            viewCountRepository.sendAdvertPhoneViewed(advert.id)
        }
    }

    // Sets .value, so the default launch context must be the main thread.
    override fun openAfterCallDialog() {
        launch {
            val afterCallData = AfterCallDialogData(
                advertId = advert.id,
                advertImagePath = advert.imageUrl,
                advertImagePlaceholderResId = advert.getAdvertImagePlaceholderResId(),
                advertTitle = advert.title,
                advertAddress = advert.shortAddress,
                claimAnalyticsData = getClaimAnalyticsData(advert)
            )
            navigationLiveData.value = PhotoGalleryNavigation.AfterCallDialog(afterCallData)
        }
    }

    override fun onPhotoSwiped() {
        advertDetailsAnalyticsFacade.sendAdvertPhotoSwipeEvent(
            advert,
            "advert_photo"
        )
    }

    // Arguments by position: region as text (empty when null), seller type, category id as text,
    // then the nulls and the screen name advert_photo.
    private fun getClaimAnalyticsData(advert: Advert): ClaimAnalyticsData =
        ClaimAnalyticsData(
            advert.region?.toStringOrNull().orEmpty(),
            advert.sellerType,
            advert.categoryId.toString(),
            null,
            null,
            "advert_photo",
            null
        )

    // The add event always carries Note.Nothing, and the remove event carries this view model's
    // advert.
    override fun onAdvertAddedToLocalFavorites(advert: Advert, note: Note) {
        favoritesActionObservable.post(AdvertFavoriteAction.Add(advert, Note.Nothing))
    }

    override fun onAdvertRemovedFromLocalFavorites(advertId: String) {
        favoritesActionObservable.post(AdvertFavoriteAction.Remove(advert))
    }

    // Marks the in-memory Advert as a favorite first. It then records the save in
    // scoreViewRepository and runs the use case on ioContext, with this view model as presenter.
    @VisibleForTesting
    internal fun addAdvertToFavorites() {
        advert.setIsFavorite(true)
        launch(context = ioContext) {
            scoreViewRepository.saveFavoriteSaved(isFavorite = true)
            addAdvertToFavoritesUseCase.execute(
                advert = advert,
                note = Note.Nothing,
                eventOrigin = source,
                presenter = this@PhotoGalleryViewModel
            )
        }
    }

    // Does not reset the Advert's favorite flag; the use case gets only the id.
    @VisibleForTesting
    internal fun removeAdvertFromFavorites() {
        launch(context = ioContext) {
            removeAdvertFromFavoritesUseCase.execute(
                advertId = advert.id,
                presenter = this@PhotoGalleryViewModel
            )
        }
    }

    // Live adverts can be called by anyone but the author; the author only for Dalbebex agents adverts.
    private suspend fun isCallButtonAvailable(advert: Advert): Boolean {
        // isAuthor is false when there is no current user, so a signed-out viewer sees the button
        // on any live advert.
        val isAuthor = isAuthor()
        val isCallAvailable =
            (isAuthor && advert.isLive && advert.isDalbebexAgents) || (!isAuthor && advert.isLive)
        return isCallAvailable
    }

    // myId comes from the stored credentials, while isAuthor uses userRepository. Checks go in
    // order: the item is hidden for an agent advert whose agent owner id matches myId, for the
    // author, and for adverts that are neither live nor archived. Example: someone else's archived
    // advert shows it.
    private suspend fun getFavoriteMenuItemVisibility(advert: Advert): Boolean {
        val myId = credentialStorage.read()?.userId.toStringOrEmpty()
        val isAuthor = isAuthor()
        val isAdvertOfKA = advert.isDalbebexAgents && (advert.dalbebexAgentAdvertOwnerId == myId)
        return when {
            isAdvertOfKA -> false
            isAuthor -> false
            !advert.isLive && !advert.isArchived -> false
            else -> true
        }
    }

    // Shown only to the author, and even then hidden for agent adverts and already deleted ones.
    private suspend fun getDeleteMenuItemVisibility(advert: Advert): Boolean {
        val isAuthor = isAuthor()
        return when {
            !isAuthor -> false
            advert.isDalbebexAgents -> false
            advert.isDeleted -> false
            else -> true
        }
    }

    private fun getShareMenuItemVisibility(advert: Advert): Boolean = advert.isLive

    // Uses this view model's advert, not a parameter. It asks for the user with isCached = false
    // and returns false when there is none.
    private suspend fun isAuthor(): Boolean {
        val myAdvertOwnerId = withContext(ioContext) {
            userRepository.getCurrentUser(isCached = false)?.id
        } ?: return false
        // The user id is compared with ownerId, while the favorite check compares
        // dalbebexAgentAdvertOwnerId with the stored credential id.
        return advert.ownerId == myAdvertOwnerId
    }

    private fun getDeleteConfirmationDialogMessage(isLive: Boolean): String {
        return when {
            isLive -> resourceManager.getString(string.action_advert_archive_confirm)
            else -> resourceManager.getString(string.delete_adv_warning)
        }
    }

    // All of the work runs on ioContext, so snack bars are posted. Only the success handler
    // switches back to uiContext, because it sets LiveData values directly.
    private suspend fun deleteAdvert(advert: Advert) {
        withContext(ioContext) {
            if (!Util.isOnline()) {
                snackBarLiveData.postValue(
                    createSingleLineSnackBarData(
                        resourceManager.getString(string.torvilio_common_offline_internet_error_message),
                        SnackBarColorTheme.Red
                    )
                )
                return@withContext
            }
            // The error branch logs the error and shows a grey snack bar with a message built from
            // it.
            when (val response = advertApi.deleteAdvert(advert.id, advert.storageId)
                .executeSafely(exceptionFactory)) {
                is Response.Success -> {
                    withContext(uiContext) { handleSuccessResponse(advert) }
                }
                is Response.Error -> {
                    val error = response.error
                    Logger.e(TAG, error.localizedMessage, error)
                    val errorMessage = exceptionMessageFactory.createMessageFrom(error)
                    snackBarLiveData.postValue(
                        createSingleLineSnackBarData(
                            title = errorMessage,
                            theme = SnackBarColorTheme.Grey
                        )
                    )
                }
            }
        }
    }

    // Must run on the main thread because it sets .value. It tells the list updater about the
    // delete, using the id converted by toSafeInt and storageId as status. A live advert has been
    // archived, so reasons are offered; any other advert gets a success snack bar and a delayed
    // close.
    @VisibleForTesting
    internal suspend fun handleSuccessResponse(advert: Advert) {
        myAdvertsListUpdater.onDelete(
            advertId = advert.id.toSafeInt(),
            status = advert.storageId
        )
        if (advert.isLive) {
            showArchiveReasons()
        } else {
            snackBarLiveData.value =
                createSingleLineSnackBarData(
                    title = resourceManager.getString(string.action_advert_delete_success),
                    theme = SnackBarColorTheme.White,
                    iconResId = R.drawable.img_error_checkmark
                )
            closeWithDelay()
        }
    }

    // If loading the reasons fails, the archive is still reported as successful and the screen
    // closes.
    private suspend fun showArchiveReasons() {
        when (val response =
            withContext(ioContext) { archiveReasonsRepository.getArchiveReasons(advert.id) }) {
            is Response.Success -> {
                navigationLiveData.value =
                    PhotoGalleryNavigation.OpenArchiveReasonsDialog(advert.id, response.result)
            }
            is Response.Error -> {
                snackBarLiveData.value =
                    createSingleLineSnackBarData(
                        resourceManager.getString(string.action_advert_archive_success),
                        SnackBarColorTheme.White,
                        R.drawable.img_error_checkmark
                    )
                closeWithDelay()
            }
        }
    }

    // Launched separately so callers return at once; CloseScreen is set 3,000 ms later.
    private fun closeWithDelay() {
        launch(context = uiContext) {
            delay(3_000L)
            navigationLiveData.value = PhotoGalleryNavigation.CloseScreen
        }
    }

    // The advert id becomes complexId, and complexTitle fills both name and title. A non-null
    // phone selects the non-working-hours texts.
    @Suppress("SameParameterValue")
    private fun getOrderCallData(advert: Advert, phone: String? = null) =
        OrderCallComplexViewData(
            complexId = advert.id,
            id = advert.localUserId.toStringOrEmpty(),
            name = advert.complexTitle,
            alias = advert.complexAlias,
            url = advert.complexUrl,
            price = advert.price,
            title = advert.complexTitle,
            phone = phone,
            isLayout = IS_LAYOUT,
            dialogTitle = when {
                phone != null ->
                    resourceManager.getString(string.new_buildings_order_call_non_working_hours_title)
                else -> resourceManager.getString(string.new_buildings_order_call_dialog_message)
            },
            dialogDescription = when {
                phone != null ->
                    resourceManager.getString(string.new_buildings_order_call_non_working_hours_subtitle)
                else ->
                    resourceManager.getString(string.new_buildings_order_call_paid_complex_dialog_title)
            }
        )

    // The default icon is the error emoji; success cases pass the checkmark.
    private fun createSingleLineSnackBarData(
        title: String,
        theme: SnackBarColorTheme,
        @DrawableRes iconResId: Int = R.drawable.img_error_emoji
    ): SingleLineSnackBarData =
        SingleLineSnackBarData(SnackBarDuration.Short, title, theme, iconResId)

    // Returns a string resource id, not text.
    private fun getDeleteConfirmationDialogPositiveButtonResId(isLive: Boolean): Int =
        when {
            isLive -> string.action_advert_move_to_archive
            else -> string.delete
        }
}
