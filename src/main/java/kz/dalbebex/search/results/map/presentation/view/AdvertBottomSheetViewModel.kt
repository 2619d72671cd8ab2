/*
 * Backs a bottom sheet that shows one advert from the map: on construction it subscribes to a
 * shared favorites-action observable and loads the advert on the IO context, then exposes the
 * advert, favorite flag, loading flag, note, initial view data, errors, navigation and snack bars
 * as LiveData. User actions send analytics, change the cached Advert held in _advertLiveData and
 * run the add or remove favorites use cases with this instance as their presenter. Add and Remove
 * actions posted to the observable, including those posted here, come back through the observer.
 * The observer ignores other adverts' ids and updates favorite and note state on the UI context.
 * onCleared releases the subscription.
 */
package kz.dalbebex.search.results.map.presentation.view

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.custom_snack_bar.model.SingleLineSnackBarData
import kz.albevo.custom_snack_bar.model.SnackBarColorTheme
import kz.albevo.custom_snack_bar.model.SnackBarData
import kz.albevo.custom_snack_bar.model.SnackBarDuration
import kz.albevo.network.domain.ConnectionStatusProvider
import kz.albevo.notes.bottom_sheet.presentation.model.AdvertNoteData
import kz.albevo.sdk.mvvm.CoroutineViewModel
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.R
import kz.dalbebex.advert.domain.AddViewCountToAdvertsUseCase
import kz.dalbebex.advert.domain.AdvertAppRepository
import kz.dalbebex.advert.getFavoriteAndNoteItemVisibility
import kz.dalbebex.favorites.analytics.FavoriteAnalyticsData
import kz.dalbebex.favorites.analytics.FavoriteAnalyticsFacade
import kz.dalbebex.favorites.analytics.FavoritesAnalyticsCategoryFactory
import kz.dalbebex.favorites.domain.AddAdvertToFavoritesUseCase
import kz.dalbebex.favorites.domain.FavoriteAdvertsRepository
import kz.dalbebex.favorites.domain.RemoveAdvertFromFavoritesUseCase
import kz.dalbebex.favorites.presentation.model.AdvertFavoriteAction
import kz.dalbebex.favorites.presentation.model.Note
import kz.dalbebex.main.domain.NotesRepository
import kz.dalbebex.notes.analytics.NotesAnalyticsFacade
import kz.dalbebex.notes.analytics.model.NotesAction
import kz.dalbebex.notes.analytics.model.NotesSource
import kz.dalbebex.objects.Advert
import kz.dalbebex.objects.OwnerInfo
import kz.dalbebex.search.results.clusters.presentation.model.ClustersNavigation
import kz.dalbebex.search.results.map.presentation.ErrorTextFactory
import kz.dalbebex.search.results.map.presentation.model.InitialDataForViews
import kz.dalbebex.user.ownerinfo.OwnerInfoRepository
import kz.dalbebex.utils.observer.Observable
import kz.dalbebex.utils.observer.Observer
import kz.dalbebex.utils.toSafeLong
import kz.dalbebex.utils.toStringOrEmpty
import kz.dalbebex.utils.toStringOrNull
import kotlin.coroutines.CoroutineContext

/**
 * Acts as the presenter of both favorites use cases, so those use cases report their results
 * through onAdvertRemovedFromLocalFavorites and onAdvertAddedToLocalFavorites.
 */
internal class AdvertBottomSheetViewModel :
    CoroutineViewModel,
    AddAdvertToFavoritesUseCase.Presenter,
    RemoveAdvertFromFavoritesUseCase.Presenter {

    /**
     * Holds the pair built by errorTextFactory.createErrorText, and is set on uiContext only when
     * loading returns Response.Error.
     */
    @VisibleForTesting
    internal val _loadingError = MutableLiveData<Pair<String, String>>()
    val loadingError: LiveData<Pair<String, String>> = _loadingError

    /**
     * After each successful load it receives a Note value and then a Favorite value, both set back
     * to back on uiContext.
     */
    @VisibleForTesting
    internal val _initialDataForViewsLiveData = TorvilioMutableLiveData<InitialDataForViews>()
    val initialFavoriteAndNoteViewData: LiveData<InitialDataForViews> = _initialDataForViewsLiveData

    private val _advertLiveData = MutableLiveData<Advert>()
    val advertLiveData: LiveData<Advert> = _advertLiveData

    /**
     * Posted from the IO context by loadAdvert and by the remove callback, and set directly on the
     * UI context by the observer handlers.
     */
    private val _isFavoriteLiveData = MutableLiveData<Boolean>()
    val isFavoriteLiveData: LiveData<Boolean> = _isFavoriteLiveData

    /**
     * Set to true at the start of every load and back to false once the repository call and any
     * follow-up lookups finish, whatever the result.
     */
    private val _isAdvertLoading = MutableLiveData<Boolean>()
    val isAdvertLoading: LiveData<Boolean> = _isAdvertLoading

    private val _noteLiveData = MutableLiveData<AdvertNoteData>()
    val noteLiveData: LiveData<AdvertNoteData> = _noteLiveData

    /**
     * Carries MakeNote requests built from the advert's current note and id.
     */
    private val _navigationLiveData = TorvilioMutableLiveData<ClustersNavigation>()
    val navigationLiveData: LiveData<ClustersNavigation> = _navigationLiveData

    private val _snackBarLiveData = TorvilioMutableLiveData<SnackBarData>()
    val snackBarLiveData: LiveData<SnackBarData> = _snackBarLiveData

    override val uiContext: CoroutineContext
    private val arguments: AdvertBottomSheetArgs
    private val ioContext: CoroutineContext
    private val addAdvertToFavoritesUseCase: AddAdvertToFavoritesUseCase
    private val removeAdvertFromFavoritesUseCase: RemoveAdvertFromFavoritesUseCase
    private val favoritesRepository: FavoriteAdvertsRepository
    private val notesRepository: NotesRepository
    @VisibleForTesting
    internal val errorTextFactory: ErrorTextFactory
    private val favoriteAnalyticsFacade: FavoriteAnalyticsFacade
    private val ownerInfoRepository: OwnerInfoRepository
    private val advertRepository: AdvertAppRepository
    private val getAdvertsWithViewCountUseCase: AddViewCountToAdvertsUseCase
    private val resourceManager: ResourceManager
    private val connectionStatusProvider: ConnectionStatusProvider
    private val credentialStorage: CredentialStorage
    private val favoritesActionObservable: Observable<AdvertFavoriteAction>
    private val notesAnalyticsFacade: NotesAnalyticsFacade

    /**
     * Built during property initialization, which runs before the constructor body, so it already
     * exists when the constructor subscribes it.
     */
    private val favoritesActionObserver: Observer<AdvertFavoriteAction> = getFavoritesActionObserver()

    constructor(
        uiContext: CoroutineContext = Dispatchers.Main,
        arguments: AdvertBottomSheetArgs,
        ioContext: CoroutineContext = Dispatchers.IO,
        advertRepository: AdvertAppRepository,
        favoritesRepository: FavoriteAdvertsRepository,
        notesRepository: NotesRepository,
        favoriteAnalyticsFacade: FavoriteAnalyticsFacade,
        ownerInfoRepository: OwnerInfoRepository,
        getAdvertsWithViewCountUseCase: AddViewCountToAdvertsUseCase,
        favoritesActionObservable: Observable<AdvertFavoriteAction>,
        addAdvertToFavoritesUseCase: AddAdvertToFavoritesUseCase,
        removeAdvertFromFavoritesUseCase: RemoveAdvertFromFavoritesUseCase,
        errorTextFactory: ErrorTextFactory,
        resourceManager: ResourceManager,
        connectionStatusProvider: ConnectionStatusProvider,
        credentialStorage: CredentialStorage,
        notesAnalyticsFacade: NotesAnalyticsFacade,
    ) {
        this.uiContext = uiContext
        this.arguments = arguments
        this.ioContext = ioContext
        this.advertRepository = advertRepository
        this.favoritesRepository = favoritesRepository
        this.notesRepository = notesRepository
        this.favoriteAnalyticsFacade = favoriteAnalyticsFacade
        this.ownerInfoRepository = ownerInfoRepository
        this.getAdvertsWithViewCountUseCase = getAdvertsWithViewCountUseCase
        this.favoritesActionObservable = favoritesActionObservable
        this.addAdvertToFavoritesUseCase = addAdvertToFavoritesUseCase
        this.removeAdvertFromFavoritesUseCase = removeAdvertFromFavoritesUseCase
        this.errorTextFactory = errorTextFactory
        this.resourceManager = resourceManager
        this.connectionStatusProvider = connectionStatusProvider
        this.credentialStorage = credentialStorage
        this.notesAnalyticsFacade = notesAnalyticsFacade

        // Paired with the unsubscribe in onCleared; notifications that arrive before the advert is
        // loaded are dropped by the observer's null check.
        favoritesActionObservable.subscribe(favoritesActionObserver)

        // Starts the first load as soon as the instance exists; onRetryClicked repeats the same
        // path after an error.
        loadAdvert()
    }

    override fun onCleared() {
        super.onCleared()
        favoritesActionObservable.unsubscribe(favoritesActionObserver)
    }


    /**
     * Uses postValue because the remove use case is executed inside an IO-context coroutine.
     */
    override fun onAdvertRemovedFromLocalFavorites(advertId: String) {
        _isFavoriteLiveData.postValue(false)
    }

    /**
     * Re-broadcasts a successful add as an Add action, so the observer, and any other subscriber,
     * applies the new note and favorite state.
     */
    override fun onAdvertAddedToLocalFavorites(advert: Advert, note: Note) {
        favoritesActionObservable.post(AdvertFavoriteAction.Add(advert, note))
    }

    fun onRetryClicked() {
        loadAdvert()
    }

    /**
     * Without a connection it shows only the red snack bar. Otherwise analytics is sent first,
     * while _isFavoriteLiveData still holds the old state. Then, on IO, the stored flag is
     * flipped, the matching use case runs and a matching action is posted. Example: the repository
     * says false, so the advert becomes favorite, Add(advert, Nothing) is posted and the observer
     * sets isFavoriteLiveData to true.
     */
    fun onAddToFavoritesClicked() {
        if (!connectionStatusProvider.isInternetConnectionAvailable()) {
            _snackBarLiveData.value = createNoConnectionSnackBarData()
        } else
            _advertLiveData.value?.let { advert ->
                sendFavoriteAnalyticsEvent(advert)
                launch(ioContext) {
                    // The toggle is based on the repository's stored state rather than on the
                    // cached advert or the LiveData.
                    val isFavorite = favoritesRepository.isFavorite(advert.id)
                    advert.setIsFavorite(!isFavorite)
                    if (advert.isFavorite()) {
                        addAdvertToFavoritesUseCase.execute(
                            advert,
                            Note.Nothing,
                            eventOrigin = SOURCE, presenter = this@AdvertBottomSheetViewModel
                        )
                        favoritesActionObservable.post(
                            AdvertFavoriteAction.Add(
                                advert,
                                Note.Nothing
                            )
                        )
                    } else {
                        removeAdvertFromFavoritesUseCase.execute(advert.id, this@AdvertBottomSheetViewModel)
                        favoritesActionObservable.post(AdvertFavoriteAction.Remove(advert))
                    }
                }

            }
    }

    fun onNoteComponentClicked() {
        handleNoteClicked(NotesAction.Note)
    }

    fun onNoteIconClicked() {
        handleNoteClicked(NotesAction.Icon)
    }


    /**
     * Sends analytics only; the source is New when the advert has no note or an empty one,
     * otherwise Edit.
     */
    fun onNoteTextChanged() {
        _advertLiveData.value?.let { advert ->
            notesAnalyticsFacade.sendInputNoteEvent(
                SOURCE,
                advert.categoryId.toString(),
                advert.id,
                if (advert.note.isNullOrEmpty()) NotesSource.New else NotesSource.Edit
            )
        }
    }

    /**
     * isCreatingNote is true when the advert had no note before; unlike removal, no connection
     * check is made here.
     */
    fun onSaveNoteClicked(noteText: String) {
        _advertLiveData.value?.let { advert ->
            addAdvertToFavorites(Note.Added(noteText, isCreatingNote = advert.note.isNullOrEmpty()))
        }
    }

    /**
     * Removing a note needs a connection; without one, only the snack bar is shown and the advert
     * stays unchanged.
     */
    fun onRemoveNoteClicked() {
        if (!connectionStatusProvider.isInternetConnectionAvailable()) {
            _snackBarLiveData.value = createNoConnectionSnackBarData()
            return
        }

        addAdvertToFavorites(Note.Removed)
    }

    /**
     * Reports a failed note save with the same New/Edit rule as the other note events, plus the
     * given message.
     */
    fun onErrorCatchWhileSaveNote(errorMessage: String) {
        advertLiveData.value?.let { advert ->
            notesAnalyticsFacade.sendAddNoteErrorEvent(
                SOURCE,
                advert.categoryId.toStringOrEmpty(),
                advert.id,
                if (advert.note.isNullOrEmpty()) NotesSource.New else NotesSource.Edit,
                errorMessage
            )
        }
    }

    /**
     * arguments.run makes advertId and categoryLabel available. On success, owner info, view
     * count, favorite flag, category label and note are all attached on IO before the advert is
     * published. The loading flag is cleared before the advert is posted. Initial view data and
     * errors are set on uiContext.
     */
    private fun loadAdvert() {
        arguments.run {
            launch(ioContext) {

                _isAdvertLoading.postValue(true)
                val response = advertRepository.getAdvert(advertId = advertId)
                val isSuccess = response is Response.Success
                if (isSuccess) {
                    val advert = response.result
                    // If the owner lookup fails, getOwnerInfo returns null and ownerInfo is left
                    // as it was.
                    getOwnerInfo(advert.ownerId)?.let { advert.ownerInfo = it }
                    // The use case gets a one-element list, and its return value is not used here.
                    getAdvertsWithViewCountUseCase.execute(listOf(advert))
                    val isFavorite = favoritesRepository.isFavorite(advert.id)
                    _isFavoriteLiveData.postValue(isFavorite)
                    advert.categoryLabel = categoryLabel
                    advert.setIsFavorite(isFavorite)
                    // Notes are looked up by the advert id converted with toSafeLong.
                    advert.note = notesRepository.getNote(advert.id.toSafeLong())
                }
                // Runs on both branches, so the loading indicator stops on error as well as on
                // success.
                _isAdvertLoading.postValue(false)

                if (isSuccess) {
                    val advert = response.result
                    _advertLiveData.postValue(advert)
                    // Visibility depends on the advert id and on whether the signed-in user owns
                    // the advert, and the same flag is shared by the note and favorite views.
                    val isVisible =
                        advert.getFavoriteAndNoteItemVisibility(advert.id.toStringOrEmpty(), isOwnAdvert(advert))
                    val noteInitialData = InitialDataForViews.Note(
                        AdvertNoteData(advert.id, advert.note),
                        isVisible
                    )
                    val favoriteInitialData = InitialDataForViews.Favorite(isVisible)

                    // Note data is set before favorite data, and both are set on uiContext because
                    // setValue must run there.
                    launch(uiContext) {
                        _initialDataForViewsLiveData.value = noteInitialData
                        _initialDataForViewsLiveData.value = favoriteInitialData
                    }
                } else if (response is Response.Error) {
                    val error = response.error
                    launch(uiContext) {
                        _loadingError.value = errorTextFactory.createErrorText(error)
                    }

                }

            }

        }
    }

    /**
     * Sends the click event, tagged New or Edit and with the triggering element, then asks for
     * navigation to the note screen with the current note, which may be null.
     */
    private fun handleNoteClicked(action: NotesAction) {
        _advertLiveData.value?.let { advert ->
            notesAnalyticsFacade.sendClickedAddNoteEvent(
                SOURCE,
                categoryId = advert.categoryId.toStringOrEmpty(),
                advert.id,
                if (advert.note.isNullOrEmpty()) NotesSource.New else NotesSource.Edit,
                action
            )

            _navigationLiveData.value = ClustersNavigation.MakeNote(advert.note, advert.id)
        }
    }

    /**
     * The first argument is the state after the click, taken as the negation of
     * _isFavoriteLiveData, so that LiveData must already hold a value (set by a successful load)
     * or the !! throws. Example: the cached flag is false, so true is reported.
     */
    private fun sendFavoriteAnalyticsEvent(advert: Advert) {
        favoriteAnalyticsFacade.sendFavoriteClickEvent(
            !_isFavoriteLiveData.value!!,
            FavoriteAnalyticsData(
                FavoritesAnalyticsCategoryFactory().getCategory(advert.categoryId),
                SOURCE,
                advert.categoryId.toStringOrNull(),
                advert.id
            )
        )
    }

    /**
     * Only actions for the advert currently shown are handled; they are posted from IO coroutines,
     * so handling is moved to uiContext.
     */
    private fun getFavoritesActionObserver(): Observer<AdvertFavoriteAction> {
        return object : Observer<AdvertFavoriteAction> {
            override fun notify(data: AdvertFavoriteAction) {
                val advert = _advertLiveData.value
                if (advert != null && advert.id == data.advert.id) {
                    this@AdvertBottomSheetViewModel.launch(uiContext) {
                        when (data) {
                            is AdvertFavoriteAction.Add -> handleAddToFavoriteAction(data)

                            is AdvertFavoriteAction.Remove -> handleRemoveFromFavoriteAction()
                        }
                    }
                }

            }
        }
    }

    /**
     * Added marks the advert favorite only if the action's advert is favorite and the text is
     * non-empty, but it always stores the text, even "". Removed clears the note. Nothing marks
     * the advert favorite. Example: Added("", …) on a favorite advert changes only the note.
     */
    @VisibleForTesting
    internal fun handleAddToFavoriteAction(data: AdvertFavoriteAction.Add) {
        val advert = _advertLiveData.value ?: return
        val actionAdvert = data.advert
        when (val note = data.note) {
            is Note.Added -> {
                if (actionAdvert.isFavorite() && note.text.isNotEmpty()) {
                    _isFavoriteLiveData.value = true
                    advert.setIsFavorite(true)
                }



                advert.note = note.text

                _noteLiveData.value = AdvertNoteData(
                    actionAdvert.id,
                    note.text
                )
            }
            is Note.Removed -> {
                advert.note = null
                _noteLiveData.value = AdvertNoteData(
                    actionAdvert.id,
                    null
                )
            }
            is Note.Nothing -> {
                advert.setIsFavorite(true)
                _isFavoriteLiveData.value = true
            }
        }
    }

    /**
     * Only the LiveData changes; the cached advert's own flag is left untouched here.
     */
    @VisibleForTesting
    internal fun handleRemoveFromFavoriteAction() {
        _isFavoriteLiveData.value = false
    }

    /**
     * Any error becomes null so the caller can skip assigning owner info.
     */
    private fun getOwnerInfo(userId: Long): OwnerInfo? {
        return when (val result = ownerInfoRepository.getOwnerInfoById(userId)) {
            is Response.Success -> result.result
            is Response.Error -> null
        }

    }

    /**
     * Changes the cached advert before the use case runs. When a non-empty note is added to a
     * non-favorite advert, the advert also becomes favorite and analytics fires;
     * _isFavoriteLiveData is still false then, so true is reported. The use case's add callback
     * then posts an Add action that updates the LiveData.
     */
    private fun addAdvertToFavorites(note: Note) {
        advertLiveData.value?.let { advert ->

            when (note) {
                is Note.Added -> {
                    if (!advert.isFavorite() && note.text.isNotEmpty()) {
                        advert.setIsFavorite(true)
                        sendFavoriteAnalyticsEvent(advert)
                    }
                    advert.note = note.text
                }
                is Note.Nothing -> advert.setIsFavorite(true)
                is Note.Removed -> advert.note = null
            }

            // The use case runs on IO and reports back through onAdvertAddedToLocalFavorites.
            launch(ioContext) {
                addAdvertToFavoritesUseCase.execute(advert, note, SOURCE, this@AdvertBottomSheetViewModel)
            }
        }
    }

    /**
     * Shared by the favorite toggle and note removal whenever isInternetConnectionAvailable
     * returns false.
     */
    private fun createNoConnectionSnackBarData(): SingleLineSnackBarData {
        return createSingleLineSnackBarData(
            resourceManager.getString(R.string.no_connection),
            SnackBarColorTheme.Red
        )
    }

    /**
     * Every snack bar built here is short and uses the attention bubble icon, with the given title
     * and color theme.
     */
    private fun createSingleLineSnackBarData(
        title: String,
        snackBarColorTheme: SnackBarColorTheme
    ): SingleLineSnackBarData {
        return SingleLineSnackBarData(
            SnackBarDuration.Short,
            title,
            snackBarColorTheme,
            iconRes = R.drawable.ic_attention_bubble
        )


    }

    /**
     * Falls back to 0L when no credentials are stored, and compares that value with the advert's
     * ownerId.
     */
    private fun isOwnAdvert(advert: Advert): Boolean {
        val userId = credentialStorage.read()?.userId ?: 0L
        return advert.ownerId == userId
    }

    /**
     * Used both as the use case event origin and as the analytics source for every event sent
     * here.
     */
    companion object {
        @VisibleForTesting
        const val SOURCE = "map_advert"
    }
}
