/*
 * Tracks and toggles the favorite state of one complex shown in a map preview. onResume reads the
 * stored state into favoriteStateLiveData, and a click saves or removes the complex on the io
 * context based on that state. On success the LiveData is updated and the new state is posted to
 * both the favorites observable and the complex list observable; an error only raises a snackbar
 * event. The isLoading flag lets one request run at a time.
 */
package kz.dalbebex.complex.results.map.presentation.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.api.response.FavoriteResponse
import kz.dalbebex.complex.results.presentation.model.ComplexListAction
import kz.dalbebex.favorites.analytics.FavoriteAnalyticsData
import kz.dalbebex.favorites.analytics.FavoriteAnalyticsFacade
import kz.dalbebex.favorites.complex.domain.ComplexAdvertState
import kz.dalbebex.favorites.complex.domain.ComplexFavoritesRepository
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.Event
import kz.dalbebex.utils.toStringOrNull
import kz.dalbebex.utils.observer.Observable

class ComplexPreviewViewModel(
    private val contextProvider: CoroutineContextProvider,
    private val complexFavoritesRepository: ComplexFavoritesRepository,
    private val complexFavoritesObservable: Observable<ComplexAdvertState>,
    private val complexListObservable: Observable<ComplexListAction>,
    private val complexId: Long,
    private val favoriteAnalyticsFacade: FavoriteAnalyticsFacade
) : ViewModel() {

    /**
     * Set before a save or remove starts and cleared in the response handler. While it is true,
     * further toggles are dropped.
     */
    private var isLoading: Boolean = false

    private val _favoriteStateLiveData = MutableLiveData<Event<Boolean>>()
    val favoriteStateLiveData: LiveData<Event<Boolean>>
        get() = _favoriteStateLiveData

    private val _errorSnackbarLiveData = MutableLiveData<Event<Unit>>()
    val errorSnackbarLiveData: LiveData<Event<Unit>>
        get() = _errorSnackbarLiveData

    fun onResume() {
        val favoriteComplex = complexFavoritesRepository.isFavoriteComplex(complexId)
        _favoriteStateLiveData.value = Event(favoriteComplex)
    }

    fun onFavoriteIconClicked(complexName: String?) {
        // Until onResume has set a value, the complex counts as not favorite, so the first click
        // saves it.
        val isFavorite = _favoriteStateLiveData.value?.peekContent() ?: false

        // The event carries the requested state (!isFavorite). It is sent before the isLoading
        // check, so a click dropped during a pending request is still reported.
        sendFavoriteAnalyticsEvent(!isFavorite, complexName, complexId.toStringOrNull())

        when {
            isFavorite -> deleteComplexFromFavorites()
            !isFavorite -> saveComplexToFavorites(complexName)
        }
    }

    private fun saveComplexToFavorites(complexName: String?) {
        if (isLoading) return
        isLoading = true

        // viewModelScope runs on the main thread, so the handler can assign LiveData.value
        // directly after withContext returns.
        viewModelScope.launch {
            val response = withContext(contextProvider.io) {
                complexFavoritesRepository.saveComplexToFavorites(complexId.toString(), complexName)
            }
            handleComplexFavoriteStateChangeResponse(response, true)
        }
    }

    private fun deleteComplexFromFavorites() {
        if (isLoading) return
        isLoading = true

        viewModelScope.launch {
            val response = withContext(contextProvider.io) {
                complexFavoritesRepository.removeComplexFromFavorites(complexId.toString())
            }
            handleComplexFavoriteStateChangeResponse(response, false)
        }
    }

    private fun handleComplexFavoriteStateChangeResponse(
        response: Response<FavoriteResponse, Exception>,
        newIsFavoriteState: Boolean
    ) {
        when (response) {
            is Response.Success -> {
                _favoriteStateLiveData.value = Event(newIsFavoriteState)
                // Posted only on success, so subscribers see only states the repository call
                // completed with.
                complexFavoritesObservable.post(ComplexAdvertState(complexId, newIsFavoriteState))
                complexListObservable.post(
                    ComplexListAction.FavoriteAction(
                        complexId.toString(),
                        newIsFavoriteState
                    )
                )
            }
            is Response.Error -> {
                _errorSnackbarLiveData.value = Event(Unit)
            }
        }
        // Cleared for both outcomes, so a failed request does not block later clicks.
        isLoading = false
    }

    private fun sendFavoriteAnalyticsEvent(isFavorite: Boolean, complexName: String?, complexId: String?) {
        favoriteAnalyticsFacade.sendFavoriteClickEvent(
            isFavorite,
            FavoriteAnalyticsData(
                "complex",
                "complex_map",
                complexName = complexName,
                complexId = complexId
            )
        )
    }
}
