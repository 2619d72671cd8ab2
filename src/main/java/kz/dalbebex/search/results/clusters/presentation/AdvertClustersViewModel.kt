/*
 * Drives the cluster advert list. It loads pages from AdvertClustersRepository for the cluster's
 * geohash cell, merges them into one list of card data, and exposes state and one-shot events as
 * LiveData. onStart resets the offset and reloads; onLoadMore appends the next page once the
 * previous load job has completed. Favorite and note actions change the shared Advert objects,
 * persist through the favorites use cases on the IO context, and are broadcast on
 * favoritesActionObservable. The view model also listens there, so changes from any screen refresh
 * the matching card by index. A mismatch between the returned total and the cluster's count is
 * reported once per saved state.
 */
package kz.dalbebex.search.results.clusters.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.crashlytics.Crashlytics
import kz.albevo.custom_snack_bar.model.SingleLineSnackBarData
import kz.albevo.custom_snack_bar.model.SnackBarColorTheme
import kz.albevo.custom_snack_bar.model.SnackBarData
import kz.albevo.custom_snack_bar.model.SnackBarDuration
import kz.albevo.network.domain.ConnectionStatusProvider
import kz.albevo.sdk.mvvm.CoroutineViewModel
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R
import kz.dalbebex.advert.abstractcard.AdvertCardClickListener
import kz.dalbebex.advert.abstractcard.AdvertCardViewData
import kz.dalbebex.advert.domain.AddViewCountToAdvertsUseCase
import kz.dalbebex.advert.getFavoriteAndNoteItemVisibility
import kz.dalbebex.favorites.analytics.FavoriteAnalyticsData
import kz.dalbebex.favorites.analytics.FavoriteAnalyticsFacade
import kz.dalbebex.favorites.analytics.FavoritesAnalyticsCategoryFactory
import kz.dalbebex.favorites.domain.AddAdvertToFavoritesUseCase
import kz.dalbebex.favorites.domain.RemoveAdvertFromFavoritesUseCase
import kz.dalbebex.favorites.presentation.model.AdvertFavoriteAction
import kz.dalbebex.favorites.presentation.model.Note
import kz.dalbebex.main.domain.NotesRepository
import kz.dalbebex.notes.analytics.NotesAnalyticsFacade
import kz.dalbebex.notes.analytics.model.NotesAction
import kz.dalbebex.notes.analytics.model.NotesSource
import kz.dalbebex.objects.Advert
import kz.dalbebex.objects.AdvertsResponse
import kz.dalbebex.search.SearchResultsAnalyticsFactory
import kz.dalbebex.search.results.clusters.domain.AdvertClustersRepository
import kz.dalbebex.search.results.clusters.presentation.model.ClusterItemData
import kz.dalbebex.search.results.clusters.presentation.model.ClustersNavigation
import kz.dalbebex.utils.observer.Observable
import kz.dalbebex.utils.observer.Observer
import kz.dalbebex.utils.toSafeLong
import kz.dalbebex.utils.toStringOrEmpty
import kz.dalbebex.utils.toStringOrNull

private const val GEO_HAS_CELL_KEY = "query[data][map.location][geohash_cell]"
private const val PRECISION_KEY = "query[data][map.location][precision]"
private const val OFFSET_KEY = "offset"
private const val IS_CLUSTER_ADVERT_AMOUNT_LOG_SENT = "IS_CLUSTER_ADVERT_AMOUNT_LOG_SENT"
private const val DEFAULT_OFFSET = 0
private const val DEFAULT_LIMIT = 25

class AdvertClustersViewModel(
    override val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO,
    private val advertClustersRepository: AdvertClustersRepository,
    private val searchResultsAnalyticsFactory: SearchResultsAnalyticsFactory,
    private val clusterItemData: ClusterItemData,
    private val analyticsFacade: AnalyticsFacade,
    private val getAdvertsWithViewCountUseCase: AddViewCountToAdvertsUseCase,
    private val favoritesActionObservable: Observable<AdvertFavoriteAction>,
    private val addAdvertToFavoritesUseCase: AddAdvertToFavoritesUseCase,
    private val removeAdvertFromFavoritesUseCase: RemoveAdvertFromFavoritesUseCase,
    private val crashlytics: Crashlytics,
    private val notesRepository: NotesRepository,
    private val connectionStatusProvider: ConnectionStatusProvider,
    private val resourceManager: ResourceManager,
    private val credentialStorage: CredentialStorage,
    private val notesAnalyticsFacade: NotesAnalyticsFacade,
    private val favoriteAnalyticsFacade: FavoriteAnalyticsFacade,
    private val savedStateHandle: SavedStateHandle
) : CoroutineViewModel(), AdvertCardClickListener, AddAdvertToFavoritesUseCase.Presenter,
    RemoveAdvertFromFavoritesUseCase.Presenter {

    /**
     * A value of 0 makes handleResponse replace the list; any other value makes it append. onStart
     * and onLoadMore set it before launching a load.
     */
    private var offset = 0

    /**
     * Subscribed in init and unsubscribed in onCleared.
     */
    private val favoritesActionObserver = getFavoritesActionObserver()

    private val advertListLiveData = MutableLiveData<List<AdvertCardViewData>>()
    private val loadingProgressLiveData = MutableLiveData<Boolean>()
    private val bottomProgressBarLiveData = MutableLiveData<Boolean>()
    /**
     * Tells the fragment whether its endless scroll listener may forward load-more requests.
     */
    private val scrollListenerLiveData = TorvilioMutableLiveData<Boolean>()
    private val errorLiveData = TorvilioMutableLiveData<Throwable>()
    /**
     * Position of a card whose advert was changed in place; it is posted from the IO context so
     * the fragment can call notifyItemChanged.
     */
    private val advertIndexToUpdateLiveData = TorvilioMutableLiveData<Int>()
    private val itemSelectionLiveData = TorvilioMutableLiveData<Advert>()
    private val navigationLiveData = TorvilioMutableLiveData<ClustersNavigation>()
    private val snackBarLiveData = TorvilioMutableLiveData<SnackBarData>()

    /**
     * A bare Job() stays active until cancelled, so onLoadMore does nothing until onStart has
     * replaced it with a real load job.
     */
    private var advertLoadJob: Job = Job()

    init {
        favoritesActionObservable.subscribe(favoritesActionObserver)
    }

    /**
     * Stored in SavedStateHandle so it survives process recreation. It reads null until the first
     * report, which is why callers compare against true.
     */
    private var isClusterAdvertAmountLogSent
        get() = savedStateHandle.get<Boolean>(IS_CLUSTER_ADVERT_AMOUNT_LOG_SENT)
        set(value) {
            savedStateHandle.set(IS_CLUSTER_ADVERT_AMOUNT_LOG_SENT, value)
        }

    override fun onAdvertClicked(advertCardViewData: AdvertCardViewData) {
        itemSelectionLiveData.value = advertCardViewData.advert
    }

    override fun onAdvertFavoriteIconClicked(advertCardViewData: AdvertCardViewData) {
        // Without a connection only a snack bar appears, and the favorite state is left unchanged.
        if (!connectionStatusProvider.isInternetConnectionAvailable()) {
            snackBarLiveData.value = createNoConnectionSnackBarData()
            return
        }

        val advert = advertCardViewData.advert
        launch(ioContext) {
            // The flag is flipped first and the branch follows the new value: a non-favorite
            // advert is added with no note, and a favorite one is removed. Either way an action is
            // posted, which this view model's own observer also applies to the card.
            advert.setIsFavorite(!advert.isFavorite)
            if (advert.isFavorite) {
                // The cluster's category is stored on the advert before it is saved to favorites.
                advert.categoryLabel = clusterItemData.categoryId
                addAdvertToFavoritesUseCase.execute(advert, Note.Nothing, MAP_ADVERT, this@AdvertClustersViewModel)
                favoritesActionObservable.post(AdvertFavoriteAction.Add(advert, Note.Nothing))
            } else {
                removeAdvertFromFavoritesUseCase.execute(advert.id, this@AdvertClustersViewModel)
                favoritesActionObservable.post(AdvertFavoriteAction.Remove(advert))
            }
            // Analytics receive the new state, not the previous one.
            sendFavoriteClickEvent(advert.isFavorite, advert)
        }
    }

    override fun onAdvertAddedToLocalFavorites(advert: Advert, note: Note) {
        // Called by the add use case with this view model as presenter. It posts an Add action
        // carrying the saved note, and the observer copies that note onto the matching card.
        favoritesActionObservable.post(AdvertFavoriteAction.Add(advert, note))
    }

    /**
     * Removal is posted directly in onAdvertFavoriteIconClicked, so nothing more is done here.
     */
    override fun onAdvertRemovedFromLocalFavorites(advertId: String) = Unit

    override fun onCleared() {
        super.onCleared()
        favoritesActionObservable.unsubscribe(favoritesActionObserver)
        // Cancels any page load still running.
        advertLoadJob.cancel()
    }

    override fun onAdvertFavoriteIconAnimationEnd(advertCardViewData: AdvertCardViewData) {
        super<AdvertCardClickListener>.onAdvertFavoriteIconAnimationEnd(advertCardViewData)
    }

    fun getAdvertListLiveData(): LiveData<List<AdvertCardViewData>> = advertListLiveData

    fun getLoadingProgressLiveData(): LiveData<Boolean> = loadingProgressLiveData

    fun getBottomProgressBarLiveData(): LiveData<Boolean> = bottomProgressBarLiveData

    fun getScrollListenerLiveData(): LiveData<Boolean> = scrollListenerLiveData

    fun getErrorLiveData(): LiveData<Throwable> = errorLiveData

    fun getItemSelectionLiveData(): LiveData<Advert> = itemSelectionLiveData

    fun getAdvertIndexToUpdateLiveData(): LiveData<Int> = advertIndexToUpdateLiveData

    fun getNavigationLiveData(): LiveData<ClustersNavigation> = navigationLiveData

    fun getSnackBarLiveData(): LiveData<SnackBarData> = snackBarLiveData

    fun onStart() {
        // A zero offset makes the next handleResponse replace the list instead of appending to it.
        offset = 0

        // LiveData values are set directly, so this coroutine runs on the UI context; only
        // getResponse switches to ioContext.
        advertLoadJob = launch {
            loadingProgressLiveData.value = true
            // Paging is off while the first page loads and is switched on again at the end of the
            // job.
            scrollListenerLiveData.value = false

            val response = getResponse()
            handleResponse(response)

            loadingProgressLiveData.value = false
            scrollListenerLiveData.value = true
        }
    }

    /**
     * Does nothing until the previous load job is over
     */
    fun onLoadMore() {
        // This skips the request while the first-page load or a previous load-more is still
        // running.
        if (advertLoadJob.isCompleted.not()) {
            return
        }

        // The offset equals the number of cards already shown. For example, two full pages of 25
        // give offset 50; with no list yet it is 0, and the result replaces the list.
        offset = advertListLiveData.value?.size ?: 0

        // Only the bottom progress bar is shown; the scroll listener state is not changed here.
        advertLoadJob = launch {
            bottomProgressBarLiveData.value = true

            val response = getResponse()
            handleResponse(response)

            bottomProgressBarLiveData.value = false
        }
    }

    fun onNoteIconClicked(noteText: String?, advertId: String) {
        handleNoteClicked(advertId, noteText, NotesAction.Icon)
    }

    fun onNoteComponentClicked(noteText: String?, advertId: String) {
        handleNoteClicked(advertId, noteText, NotesAction.Note)
    }

    fun onNoteTextChanged(advertId: String) {
        // If the advert is not in the current list, no analytics event is sent.
        val advert = advertListLiveData.value?.find { it.advert.id == advertId }?.advert ?: return
        notesAnalyticsFacade.sendInputNoteEvent(
            MAP_ADVERT,
            advert.categoryId.toStringOrEmpty(),
            advertId,
            if (advert.note.isNullOrEmpty()) NotesSource.New else NotesSource.Edit
        )
    }

    fun onSaveNoteClicked(noteText: String, advertId: String) {
        // A note is saved through the favorites use case, with its text carried in Note.Added.
        addAdvertToFavorites(Note.Added(noteText), advertId)
    }

    /**
     * With no connection a snack bar is shown and nothing is removed.
     */
    fun onRemoveNoteClicked(advertId: String) {
        // With no connection a snack bar is shown and nothing is removed.
        if (!connectionStatusProvider.isInternetConnectionAvailable()) {
            snackBarLiveData.value = createNoConnectionSnackBarData()
            return
        }
        addAdvertToFavorites(Note.Removed, advertId)
    }

    fun onErrorCatchWhileSaveNote(advertId: String, errorMessage: String) {
        val advert = advertListLiveData.value?.find { it.advert.id == advertId }?.advert ?: return
        notesAnalyticsFacade.sendAddNoteErrorEvent(
            MAP_ADVERT,
            advert.categoryId.toStringOrEmpty(),
            advert.id,
            if (advert.note.isNullOrEmpty()) NotesSource.New else NotesSource.Edit,
            errorMessage
        )
    }

    private fun addAdvertToFavorites(note: Note, advertId: String) {
        val advert = advertListLiveData.value?.find { it.advert.id == advertId }?.advert ?: return
        when (note) {
            is Note.Added -> {
                // Saving a non-empty note on a non-favorite advert also makes it a favorite and
                // sends a favorite click event; empty text leaves the favorite state as it was.
                if (!advert.isFavorite && note.text.isNotEmpty()) {
                    advert.setIsFavorite(true)
                    sendFavoriteClickEvent(true, advert)
                }
                // This must be computed before the next line overwrites the note: it is true only
                // when the advert had no note before this save.
                note.isCreatingNote = advert.note.isNullOrEmpty()
                advert.note = note.text
            }

            // Note.Nothing only marks the advert as a favorite.
            Note.Nothing -> advert.setIsFavorite(true)

            Note.Removed -> advert.note = null
        }
        // The in-memory advert is changed first and persisted afterwards on ioContext. The card is
        // refreshed through the presenter callback, which posts an Add action that this view
        // model's observer applies.
        launch(ioContext) {
            addAdvertToFavoritesUseCase.execute(advert, note, MAP_ADVERT, this@AdvertClustersViewModel)
        }
    }

    private fun handleResponse(response: AdvertsResponse) {
        // A failed response carries the exception it was built from, and that exception goes to
        // the fragment; the current list is not changed.
        if (response.isSuccess.not()) {
            errorLiveData.value = response.exception!!
            return
        }

        // An empty page switches paging off so the scroll listener stops asking for more.
        if (response.result.isNullOrEmpty()) {
            scrollListenerLiveData.value = false
            return
        }

        // The first page replaces the list. Later pages rebuild the existing cards, reloading
        // notes and visibility, and append the new page; for example, 25 existing cards plus 25
        // new ones give 50.
        advertListLiveData.value = if (offset == NO_OFFSET) {
            appendExtraParamsToAdvert(response.result.orEmpty())
        } else {
            appendExtraParamsToAdvertCardViewData(advertListLiveData.value.orEmpty()) +
                appendExtraParamsToAdvert(response.result.orEmpty())
        }

        // Sent after every non-empty page, including load-more pages.
        sendScreenAnalytics()
    }

    /**
     * The fixed keys go in first and the cluster's own params are added with putAll, so a cluster
     * param with the same key replaces offset, limit or the geohash values. For example, offset 25
     * with limit 25 asks for the second page.
     */
    private fun getParameters(): HashMap<String, Any> {
        val parameters = hashMapOf<String, Any>(
            OFFSET to offset,
            HASH_VALUE to clusterItemData.advertClusterViewData.value,
            PRECISION to clusterItemData.advertClusterViewData.precision,
            LIMIT to LIMIT_VALUE
        )

        @Suppress("UNCHECKED_CAST")
        parameters.putAll(clusterItemData.params as Map<String, Any>)

        return parameters
    }

    /**
     * The repository runs on ioContext. On success, the view-count use case is run on the returned
     * adverts and the total is checked against the cluster count before control returns to the UI
     * context.
     */
    private suspend fun getResponse() =
        withContext(ioContext) {
            advertClustersRepository.loadData(
                clusterItemData.childRegionIds,
                getParameters()
            ).also {
                val nonNullQualifier = it.result.orEmpty()
                if (it.isSuccess) {
                    getAdvertsWithViewCountUseCase.execute(nonNullQualifier)
                    logClusterAdvertsLoadedEvent(it.total.toInt())
                }
            }
        }

    private fun logClusterAdvertsLoadedEvent(listAdvertsCount: Int) {
        // The report is sent once: the total must be non-zero and the flag not yet true. For
        // example, nbFound 30 with total 28 sets the keys, logs, and sets the flag; equal counts
        // log nothing and leave the flag unset, so later loads check again.
        if (listAdvertsCount != 0 && isClusterAdvertAmountLogSent != true) {
            val cluster = clusterItemData.advertClusterViewData
            val clusterAdvertsCount = cluster.nbFound.toInt()
            if (clusterAdvertsCount != listAdvertsCount) {
                val location = "lat: ${cluster.latitude}, lon: ${cluster.longitude}"

                crashlytics.setCustomKey("clusterAdvertsCount", clusterAdvertsCount)
                crashlytics.setCustomKey("listAdvertsCount", listAdvertsCount)
                crashlytics.setCustomKey("clusterHashValue", cluster.value)
                crashlytics.setCustomKey("clusterIdentifier", cluster.id)
                crashlytics.setCustomKey("clusterLocation", location)
                // The RuntimeException is created only to be logged with the Crashlytics keys set
                // above; it is not thrown.
                Logger.e(TAG, "invalidCluster detected", RuntimeException("invalidCluster detected"))
                isClusterAdvertAmountLogSent = true
            }
        }
    }

    private fun sendScreenAnalytics() {
        // Every screen event carries the cluster's region as a geo parameter and its category id.
        val category = EventParameter("category_id", clusterItemData.categoryId)

        analyticsFacade.sendEvent(
            "map_cluster_results_view",
            searchResultsAnalyticsFactory.getGeoIdEventParameter(
                clusterItemData.regionId
            ),
            category
        )
    }

    private fun handleNoteClicked(advertId: String, noteText: String?, action: NotesAction) {
        // The advert may be absent from the list; the category id then becomes an empty string,
        // and both the analytics event and the navigation event are still sent.
        val advert = advertListLiveData.value?.find { it.advert.id == advertId }?.advert
        val categoryId = advert?.categoryId.toStringOrEmpty()
        notesAnalyticsFacade.sendClickedAddNoteEvent(
            MAP_ADVERT,
            categoryId,
            advertId,
            if (noteText.isNullOrEmpty()) NotesSource.New else NotesSource.Edit,
            action
        )

        // The fragment handles MakeNote by opening the note bottom dialog.
        navigationLiveData.value = ClustersNavigation.MakeNote(noteText, advertId)
    }

    private fun getFavoritesActionObserver() = object : Observer<AdvertFavoriteAction> {
        override fun notify(data: AdvertFavoriteAction) {
            when (data) {
                is AdvertFavoriteAction.Add -> handleAddToFavoriteAction(data)
                is AdvertFavoriteAction.Remove -> handleRemoveFromFavoriteAction(data)
            }
        }
    }

    /**
     * This runs on ioContext, reads the list held by the LiveData, and changes only the first
     * advert with a matching id; the index is sent with postValue because the code runs off the
     * main thread.
     */
    private fun handleAddToFavoriteAction(action: AdvertFavoriteAction.Add) {
        launch(ioContext) {
            val list = advertListLiveData.value ?: return@launch
            list.forEachIndexed { index, advertCardViewData ->
                if (advertCardViewData.advert.id == action.advert.id) {
                    when (val note = action.note) {
                        is Note.Added -> {
                            // The card is marked as a favorite only when the incoming advert is a
                            // favorite and the note text is non-empty; the note text is copied in
                            // every case.
                            if (action.advert.isFavorite && note.text.isNotEmpty()) {
                                advertCardViewData.advert.setIsFavorite(true)
                            }
                            advertCardViewData.advert.note = note.text
                        }

                        is Note.Removed -> advertCardViewData.advert.note = null

                        Note.Nothing -> advertCardViewData.advert.setIsFavorite(true)
                    }

                    advertIndexToUpdateLiveData.postValue(index)
                    return@launch
                }
            }
        }
    }

    /**
     * Clears the favorite flag on the first card with a matching id and posts its index for
     * rebinding.
     */
    private fun handleRemoveFromFavoriteAction(action: AdvertFavoriteAction.Remove) {
        launch(ioContext) {
            val list = advertListLiveData.value ?: return@launch
            list.forEachIndexed { index, advertCardViewData ->
                if (advertCardViewData.advert.id == action.advert.id) {
                    advertCardViewData.advert.setIsFavorite(false)
                    advertIndexToUpdateLiveData.postValue(index)
                    return@launch
                }
            }
        }
    }

    private fun createNoConnectionSnackBarData(): SingleLineSnackBarData {
        return createSingleLineSnackBarData(
            resourceManager.getString(R.string.no_internet_message),
            SnackBarColorTheme.Red
        )
    }

    private fun createSingleLineSnackBarData(
        text: String,
        colorTheme: SnackBarColorTheme,
        drawableRes: Int = R.drawable.ic_alert_small
    ) = SingleLineSnackBarData(
        SnackBarDuration.Short,
        text,
        colorTheme,
        drawableRes
    )

    private fun isOwnAdvert(advert: Advert): Boolean {
        // Compares the advert's owner with the stored user id; when no credentials are stored, the
        // comparison uses 0.
        val uid = credentialStorage.read()?.userId ?: 0L
        return advert.ownerId == uid
    }

    private fun appendExtraParamsToAdvertCardViewData(
        list: List<AdvertCardViewData>
    ): List<AdvertCardViewData> = list.map { advertCardViewData ->
        val advert = advertCardViewData.advert
        // Notes are reloaded from the local repository for every existing card on each append. New
        // AdvertCardViewData objects are built around the same Advert instances.
        advert.note = notesRepository.getNote(advert.id.toSafeLong())
        advert.getFavoriteAndNoteItemVisibility(
            advert.id.toStringOrEmpty(),
            isOwnAdvert(advert)
        ).run {
            AdvertCardViewData(advertCardViewData.advert, false, this)
        }
    }

    /**
     * New adverts get their note from the local repository, and their favorite and note visibility
     * from the own-advert check.
     */
    private fun appendExtraParamsToAdvert(list: List<Advert>): List<AdvertCardViewData> {
        return list.map {
            it.note = notesRepository.getNote(it.id.toSafeLong())
            it.getFavoriteAndNoteItemVisibility(
                it.id.toStringOrEmpty(),
                isOwnAdvert(it)
            ).run {
                AdvertCardViewData(it, false, this)
            }
        }
    }

    internal fun sendFavoriteClickEvent(
        isFavorite: Boolean,
        advert: Advert
    ) {
        // The analytics category is derived from the advert's category id, and the source is fixed
        // to the map-advert screen.
        val data = FavoriteAnalyticsData(
            category = FavoritesAnalyticsCategoryFactory().getCategory(advert.categoryId),
            source = MAP_ADVERT,
            categoryId = advert.categoryId.toStringOrNull(),
            advertId = advert.id
        )
        favoriteAnalyticsFacade.sendFavoriteClickEvent(
            isFavorite = isFavorite,
            favoriteAnalyticsData = data
        )
    }

    /**
     * The companion keys name the request parameters, and LIMIT_VALUE is the page size sent with
     * every request.
     */
    companion object {
        private const val MAP_ADVERT = "map_advert"
        private const val HASH_VALUE = "query[data][map.location][geohash_cell]"
        private const val PRECISION = "query[data][map.location][precision]"
        private const val OFFSET = "offset"
        private const val LIMIT = "limit"
        private const val LIMIT_VALUE = 25

        /**
         * An offset equal to this marks a first-page load that replaces the list.
         */
        private const val NO_OFFSET = 0

        private const val IS_CLUSTER_ADVERT_AMOUNT_LOG_SENT = "IS_CLUSTER_ADVERT_AMOUNT_LOG_SENT"
        private const val TAG = "AdvertClustersViewModel"
    }
}
