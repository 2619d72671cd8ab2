/*
 * Shows the user's favorite complexes and keeps that list in step with favorite changes made here
 * and on other screens. A refresh fetches the full list of favorite ids, and pages of up to 20
 * complexes are then loaded by id; every displayed list is published through
 * `_contentTypeLiveData`, which is also read back as the current list. Removing a favorite happens
 * in two steps: the advert is first taken off screen and kept in `tempAdvertToBeRemoved` while an
 * undo snackbar shows, and only `sendRemoveTempAdvertRequest` sends the removal to the repository.
 * Favorite changes reported by `complexFavoritesObservable` that cannot be applied at once are
 * stored in `complexAdvertStates` and merged in `onResume`.
 */
package kz.dalbebex.favorites.complex.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.custom_snack_bar.model.SingleLineWithTimerActionSnackBarData
import kz.albevo.custom_snack_bar.model.SnackBarColorTheme
import kz.albevo.custom_snack_bar.model.SnackBarDuration
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.R
import kz.dalbebex.api.response.FavoriteResponse
import kz.dalbebex.complex.domain.model.ComplexAdvert
import kz.dalbebex.complex.results.presentation.model.ComplexListAction
import kz.dalbebex.favorites.analytics.FavoriteAnalyticsData
import kz.dalbebex.favorites.analytics.FavoriteAnalyticsFacade
import kz.dalbebex.favorites.complex.domain.ComplexAdvertState
import kz.dalbebex.favorites.complex.domain.ComplexFavoritesRepository
import kz.dalbebex.favorites.complex.domain.analytics.FavoriteComplexClickAnalyticsModel
import kz.dalbebex.favorites.complex.presentation.model.ComplexListState
import kz.dalbebex.favorites.domain.FavoriteCategory
import kz.dalbebex.favorites.presentation.model.AdvertDeletedInfoState
import kz.dalbebex.favorites.presentation.model.AdvertFavoritesContentType
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.DebouncedLiveData
import kz.dalbebex.utils.Event
import kz.dalbebex.utils.observer.Observable
import kz.dalbebex.utils.observer.Observer
import kz.dalbebex.utils.toStringOrNull

class ComplexFavoritesViewModel(
    private val contextProvider: CoroutineContextProvider,
    private val complexFavoritesRepository: ComplexFavoritesRepository,
    private val complexFavoritesObservable: Observable<ComplexAdvertState>,
    private val complexListObservable: Observable<ComplexListAction>,
    private val authObservable: Observable<Boolean>,
    private val favoriteAnalyticsFacade: FavoriteAnalyticsFacade,
    private val resourceManager: ResourceManager
) : ViewModel() {

    /**
     * Position in `favoriteComplexesIds` where the next page starts; it moves only after a page
     * loads successfully, e.g. 45 ids gives 20, 40, then 45, when `canLoadMoreComplexes` turns
     * false.
     */
    private var currentStartIndex: Int = 0
    /**
     * Keeps a second load-more from starting while one is in flight; only `onLoadMoreComplexes`
     * sets and clears it.
     */
    private var isLoading = false

    /**
     * The advert hidden while awaiting undo, with the index it had in the displayed list; cleared
     * after the server confirms removal or after a restore.
     */
    private var tempAdvertToBeRemoved: Pair<Int, ComplexAdvert>? = null

    /**
     * Used only for the favorites view analytics event; any display sets LOAD_SUCCEEDED, and a
     * refresh error sets LOAD_FAILED only while still LOADING.
     */
    private var complexListState = ComplexListState.LOADING

    /**
     * Every favorite id from the last refresh; pages are cut from it in order.
     */
    private var favoriteComplexesIds: MutableList<Long> = mutableListOf()

    /**
     * Pending favorite flags by complex `userId`, with true meaning added; they are applied and
     * drained in `onResume`.
     */
    private val complexAdvertStates = mutableMapOf<Long, Boolean>()

    /**
     * Kept in fields so that `onCleared` unsubscribes the same instances that `init` subscribed.
     */
    private val authObserver: Observer<Boolean> = getAuthObserver()
    private val complexAdvertStateObserver: Observer<ComplexAdvertState> = getComplexAdvertStateObserver()

    private val _progressStateLiveData = MutableLiveData<Event<ComplexState>>()

    private val _errorPlaceholderLiveData = MutableLiveData<Event<Boolean>>()

    private val _errorSnackBarLiveData = DebouncedLiveData<Event<Unit>>()

    private val _changeComplexStateLiveData = MutableLiveData<Event<ComplexAdvert>>()

    private val _complexUrlLiveData = TorvilioMutableLiveData<String>()

    private val _advertDeletedInfoState = TorvilioMutableLiveData<AdvertDeletedInfoState>()

    private val _contentTypeLiveData = TorvilioMutableLiveData<AdvertFavoritesContentType<ComplexAdvert>>()

    val progressStateLiveData: LiveData<Event<ComplexState>> = _progressStateLiveData
    val errorPlaceholderLiveData: LiveData<Event<Boolean>> = _errorPlaceholderLiveData
    val errorSnackBarLiveData: LiveData<Event<Unit>> = _errorSnackBarLiveData
    val changeComplexStateLiveData: LiveData<Event<ComplexAdvert>> = _changeComplexStateLiveData
    val complexUrlLiveData: LiveData<String> = _complexUrlLiveData
    val advertDeletedInfoStateLiveData: LiveData<AdvertDeletedInfoState> = _advertDeletedInfoState
    val contentTypeLiveData: LiveData<AdvertFavoritesContentType<ComplexAdvert>> = _contentTypeLiveData

    init {
        // Subscriptions come before the first refresh, so changes made while it runs are still
        // received.
        complexFavoritesObservable.subscribe(complexAdvertStateObserver)
        authObservable.subscribe(authObserver)
        onRefresh()
    }

    override fun onCleared() {
        super.onCleared()
        authObservable.unsubscribe(authObserver)
        complexFavoritesObservable.unsubscribe(complexAdvertStateObserver)
    }

    fun onResume() {
        // When the error placeholder is showing, a full reload is started; clearing the pending
        // states makes the empty check below return, so nothing else runs.
        if (_errorPlaceholderLiveData.value?.peekContent() == true) {
            complexAdvertStates.clear()
            onRefresh()
        }

        if (complexAdvertStates.isEmpty()) return

        // This consumes the entries for adverts already on screen, so the loop below only sees ids
        // that are not displayed.
        val updatedComplexes = getUpdatedCurrentlyLoadedComplexes()

        val savedComplexesIds = mutableListOf<Long>()
        val deletedComplexesIds = mutableListOf<Long>()
        complexAdvertStates.forEach { (key, value) ->
            if (value) {
                savedComplexesIds.add(key)
            } else {
                deletedComplexesIds.add(key)
            }
        }

        // New favorites are loaded and prepended before display; the consumed states are cleared
        // only afterwards, once the list has been published.
        viewModelScope.launch {
            loadNewSavedComplexesIfNecessary(savedComplexesIds, updatedComplexes)
            displayComplexAdverts(updatedComplexes)

            favoriteComplexesIds.removeAll(deletedComplexesIds)
            complexAdvertStates.clear()
        }
    }

    fun onShown() {
        handleFavoritesViewEvent()
    }

    fun onRefresh() {
        _progressStateLiveData.value = Event(ComplexState.Refreshing(true))
        _errorPlaceholderLiveData.value = Event(false)
        viewModelScope.launch {
            // Waiting for the pending removal first keeps a just-removed complex from coming back
            // in the fetched ids.
            sendRemoveTempAdvertRequest().join()
            when (val response = withContext(contextProvider.io) {
                complexFavoritesRepository.getFavoriteComplexesIds()
            }) {
                is Response.Success -> {
                    favoriteComplexesIds = response.result.toMutableList()
                    if (favoriteComplexesIds.isEmpty()) {
                        displayComplexAdverts(emptyList())
                    } else {
                        // Position 0 scrolls the refreshed list to the top.
                        loadComplexes(0, { displayComplexAdverts(it, 0) }, { handleRefreshError() })
                    }
                }
                is Response.Error -> {
                    handleRefreshError()
                }
            }
            // Runs after either branch, so the refresh indicator is always turned off.
            _progressStateLiveData.value = Event(ComplexState.Refreshing(false))
        }
    }

    fun onLoadMoreComplexes() {
        // When all ids are already loaded (e.g. start index 45 of 45 ids), nothing is requested.
        if (!isLoading && canLoadMoreComplexes()) {
            isLoading = true
            _progressStateLiveData.value = Event(ComplexState.LoadingMore(true))
            viewModelScope.launch {
                loadComplexes(
                    startIndex = currentStartIndex,
                    onSuccess = { handleLoadMoreSuccess(it) },
                    onError = { handleLoadMoreError() }
                )
                isLoading = false
                _progressStateLiveData.value = Event(ComplexState.LoadingMore(false))
            }
        }
    }

    fun onFavoriteIconClicked(complexAdvert: ComplexAdvert) {
        if(complexAdvert.isFavorite) {
            viewModelScope.launch {
                sendRemoveTempAdvertRequest().join()
                removeComplexAdvertTemporarily(complexAdvert, true)
                sendRemoveFromFavoritesClickedEvent(complexAdvert.name, complexAdvert.userId.toStringOrNull())
            }
        }
    }

    fun onAdvertRemovalApproved() {
        sendRemoveTempAdvertRequest()
    }

    fun onComplexClicked(complexUrl: String?, favoriteComplexClickAnalyticsModel: FavoriteComplexClickAnalyticsModel) {
        if (!complexUrl.isNullOrBlank()) {
            _complexUrlLiveData.value = complexUrl!!
        }
        favoriteAnalyticsFacade.sendFavoriteComplexClickEvent(favoriteComplexClickAnalyticsModel)
    }

    private suspend fun loadComplexes(
        startIndex: Int,
        onSuccess: (List<ComplexAdvert>) -> Unit,
        onError: () -> Unit
    ) {
        // Caps the page at the end of the list, e.g. 45 ids with start 40 loads ids 40 to 44;
        // callers must keep `startIndex` at or below the size, or `subList` throws.
        val maxIndex = minOf(favoriteComplexesIds.size, startIndex + ADVERTS_COUNT_PER_REQUEST)
        val complexesIds = favoriteComplexesIds.subList(startIndex, maxIndex)
        when (val response = withContext(contextProvider.io) { complexFavoritesRepository.getComplexesByIds(complexesIds) }) {
            is Response.Success -> {
                // Not advanced on error, so the next load-more retries the same page.
                currentStartIndex = maxIndex
                onSuccess.invoke(response.result)
            }
            is Response.Error -> onError.invoke()
        }
    }

    /**
     * An empty list shows the empty state, and any display, even an empty one, counts as a
     * successful load for analytics.
     */
    private fun displayComplexAdverts(complexList: List<ComplexAdvert>, positionToScrollTo: Int? = null) {
        val contentType = if (complexList.isEmpty()) {
            AdvertFavoritesContentType.EmptyState()
        } else {
            AdvertFavoritesContentType.AdvertList(complexList, positionToScrollTo)
        }
        _contentTypeLiveData.value = contentType
        complexListState = ComplexListState.LOAD_SUCCEEDED
    }

    private fun handleRefreshError() {
        // With nothing on screen a full placeholder is shown; otherwise the current list stays and
        // only a snackbar reports the error.
        if (getDisplayedComplexAdverts().isEmpty()) {
            _errorPlaceholderLiveData.value = Event(true)
        } else {
            _errorSnackBarLiveData.setValue(Event(Unit))
        }
        if (complexListState == ComplexListState.LOADING) {
            complexListState = ComplexListState.LOAD_FAILED
        }
    }

    private fun handleLoadMoreSuccess(complexList: List<ComplexAdvert>) {
        val displayedComplexAdverts = getDisplayedComplexAdverts()
        // The new page is appended to what is shown, and no scroll position is passed.
        _contentTypeLiveData.value = AdvertFavoritesContentType.AdvertList(
            adverts = displayedComplexAdverts + complexList
        )
    }

    private fun handleLoadMoreError() {
        _errorSnackBarLiveData.setValue(Event(Unit))
    }

    private fun canLoadMoreComplexes() = currentStartIndex < favoriteComplexesIds.size

    /**
     * On success the advert is marked as not favorite, the change is posted for other complex
     * lists, and the pending removal is cleared; on error it stays pending, so the next commit
     * retries it.
     */
    private fun handleComplexFavoriteRemovedResponse(response: Response<FavoriteResponse, Exception>, complexAdvert: ComplexAdvert, isFavorite: Boolean) {
        when (response) {
            is Response.Success -> {
                complexAdvert.isFavorite = isFavorite
                _changeComplexStateLiveData.value = Event(complexAdvert)
                complexListObservable.post(ComplexListAction.FavoriteAction(complexAdvert.userId.toString(), isFavorite))
                tempAdvertToBeRemoved = null
            }
            is Response.Error -> _errorSnackBarLiveData.setValue(Event(Unit))
        }
    }

    /**
     * Returns a copy of the displayed list with `isFavorite` replaced from pending states and
     * removes each used entry, e.g. states {5: true, 9: true} with complex 5 on screen yields a
     * copy of 5 marked favorite and leaves {9: true}.
     */
    private fun getUpdatedCurrentlyLoadedComplexes() =
        getDisplayedComplexAdverts().toMutableList().apply {
            this.forEachIndexed { index, complexAdvert ->
                complexAdvert.userId ?: return@forEachIndexed
                val favoriteCheck = complexAdvertStates[complexAdvert.userId] ?: return@forEachIndexed
                this[index] = complexAdvert.copy(isFavorite = favoriteCheck)
                complexAdvertStates.remove(complexAdvert.userId)
            }
        }

    /**
     * Ids are requested in reverse order of when they were recorded in the map and inserted at
     * index 0, so the most recently added appears first; on error nothing is added and the states
     * are still cleared by the caller.
     */
    private suspend fun loadNewSavedComplexesIfNecessary(
        savedComplexesIds: List<Long>,
        updatedComplexes: MutableList<ComplexAdvert>
    ) {
        if (savedComplexesIds.isEmpty()) return
        when (val response = withContext(contextProvider.io) {
            complexFavoritesRepository.getComplexesByIds(savedComplexesIds.asReversed())
        }) {
            is Response.Success -> updatedComplexes.addAll(0, response.result)
            is Response.Error -> Unit
        }
    }

    private fun handleFavoritesViewEvent() {
        // A count is only reported once a list has loaded; otherwise null is sent.
        val complexesSize = if (complexListState == ComplexListState.LOAD_SUCCEEDED) {
            favoriteComplexesIds.size
        } else null
        val isLoadFailed = complexListState == ComplexListState.LOAD_FAILED
        favoriteAnalyticsFacade.sendFavoritesViewEvent(
            category = FavoriteCategory.COMPLEX,
            count = complexesSize,
            isError = isLoadFailed
        )
    }

    private fun sendRemoveFromFavoritesClickedEvent(
        complexName: String?,
        complexId: String?
    ) {
        favoriteAnalyticsFacade.sendFavoriteClickEvent(true, FavoriteAnalyticsData(
            category = "complex",
            source = "favorites",
            complexName = complexName,
            complexId = complexId
        ))
    }

    /**
     * Finds the advert by equality in the current list; if it is not there, nothing changes and no
     * removal becomes pending. The list work runs on the io context, and publishing switches back
     * to main.
     */
    private fun removeComplexAdvertTemporarily(complexAdvert: ComplexAdvert, showAdvertDeletedInfo: Boolean = false) {
        val displayedComplexAdverts = getDisplayedComplexAdverts()
        viewModelScope.launch(contextProvider.io) {
            val indexOfAdvertToBeRemoved = displayedComplexAdverts.indexOf(complexAdvert)
            if (indexOfAdvertToBeRemoved == -1) return@launch
            displayedComplexAdverts
                .toMutableList()
                .apply { removeAt(indexOfAdvertToBeRemoved) }
                .also {
                    withContext(contextProvider.main) {
                        displayComplexAdverts(it)
                        // The pending removal is recorded only after the shortened list is shown,
                        // together with the index used by a later restore.
                        tempAdvertToBeRemoved = indexOfAdvertToBeRemoved to complexAdvert
                        if (showAdvertDeletedInfo) showAdvertDeletedInfo()
                    }
                }
        }
    }

    /**
     * The undo action hides the snackbar and restores the advert, while the timer end, set to the
     * snackbar duration, sends the removal to the server.
     */
    private fun showAdvertDeletedInfo() {
        val duration = SnackBarDuration.Medium
        _advertDeletedInfoState.value = AdvertDeletedInfoState.Shown(
            SingleLineWithTimerActionSnackBarData(
                duration = duration,
                title = resourceManager.getString(R.string.fragment_favorites_advert_deleted_snack_bar_title),
                theme = SnackBarColorTheme.Grey,
                actionButtonText = resourceManager.getString(R.string.fragment_favorites_advert_deleted_snack_bar_action_title),
                onActionButtonClick = {
                    _advertDeletedInfoState.value = AdvertDeletedInfoState.Hidden
                    restoreRemovedAdvert()
                },
                timerDurationMills = duration.duration.toLong(),
                onTimerEnd = { sendRemoveTempAdvertRequest() }
            )
        )
    }

    private fun restoreRemovedAdvert() {
        val (indexOfAdvertToBeRemoved, complexAdvert) = tempAdvertToBeRemoved ?: return
        val displayedComplexAdverts = getDisplayedComplexAdverts()
        // An index equal to the size appends at the end; a larger one means the list has shrunk,
        // and the restore is dropped while the pending advert stays recorded.
        if (indexOfAdvertToBeRemoved > displayedComplexAdverts.size) return
        viewModelScope.launch(contextProvider.io) {
            // The same advert object is marked as favorite again, and a true state is recorded so
            // that the next `onResume` applies it to the displayed copy.
            complexAdvert.isFavorite = true
            displayedComplexAdverts
                .toMutableList()
                .apply { add(indexOfAdvertToBeRemoved, complexAdvert) }
                .also {
                    withContext(contextProvider.main) {
                        displayComplexAdverts(it, indexOfAdvertToBeRemoved)
                    }
                    tempAdvertToBeRemoved = null
                    complexAdvert.userId?.let { userId -> complexAdvertStates[userId] = true }
                }
        }
    }

    /**
     * The last published content is the only record of what is on screen; the empty state and no
     * value both give an empty list.
     */
    private fun getDisplayedComplexAdverts(): List<ComplexAdvert> {
        val contentType = _contentTypeLiveData.value ?: return emptyList()
        return if (contentType is AdvertFavoritesContentType.AdvertList) {
            contentType.adverts
        } else {
            emptyList()
        }
    }

    private fun getAuthObserver() =
        object : Observer<Boolean> {
            override fun notify(data: Boolean) {
                viewModelScope.launch {
                    // After logout the old list is cleared before the refresh; after login only
                    // the refresh runs.
                    if (!data) {
                        displayComplexAdverts(emptyList())
                    }
                    onRefresh()
                }
            }
        }

    private fun getComplexAdvertStateObserver() =
        object : Observer<ComplexAdvertState> {
            override fun notify(data: ComplexAdvertState) {
                if (data.isFavorite) {
                    handleAddedToFavorites(data.complexId)
                } else {
                    handleRemovedFromComplexFavorites(data.complexId)
                }
            }
        }

    /**
     * Only adverts currently on screen are handled. Any earlier pending removal is sent first,
     * then this advert is hidden without an undo snackbar and becomes the pending removal.
     */
    private fun handleRemovedFromComplexFavorites(complexId: Long) {
        viewModelScope.launch(contextProvider.io) {
            val complexAdvert = getDisplayedComplexAdverts().firstOrNull { it.userId == complexId } ?: return@launch
            complexAdvertStates.remove(complexId)
            sendRemoveTempAdvertRequest().join()
            removeComplexAdvertTemporarily(complexAdvert)
        }
    }

    private fun handleAddedToFavorites(complexId: Long) {
        // If the complex added elsewhere is the one waiting for undo, it is restored instead of
        // being removed.
        if (tempAdvertToBeRemoved?.second?.userId == complexId) {
            restoreRemovedAdvert()
        } else {
            complexAdvertStates[complexId] = true
        }
    }

    /**
     * Does nothing when no removal is pending; it returns the Job so callers can join it and send
     * the removal before their next step.
     */
    private fun sendRemoveTempAdvertRequest(): Job = viewModelScope.launch {
        val advert = tempAdvertToBeRemoved?.second ?: return@launch
        val response = withContext(contextProvider.io) {
            complexFavoritesRepository.removeComplexFromFavorites(advert.userId.toString())
        }
        handleComplexFavoriteRemovedResponse(response, advert, false)
    }

    companion object {
        /**
         * Page size for `getComplexesByIds` requests in `loadComplexes`.
         */
        private const val ADVERTS_COUNT_PER_REQUEST = 20
    }
}
