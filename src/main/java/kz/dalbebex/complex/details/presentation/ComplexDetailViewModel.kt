/*
 * Backs a complex details screen whose content is a web page: it builds the URLs the page loads
 * and shares, turns events from the page into navigation events, and keeps the complex's favorite
 * state. Page events arrive through onEventReceived, which caches the complex data and
 * infrastructure categories that later map requests and favorite analytics read. Favorite toggles
 * run the repository call on the io context, then, back on the main context, update LiveData and
 * post the new state to both observables. Until a ComplexPageOpened event arrives, map data falls
 * back to empty strings and favorite analytics carry no complex name.
 */
package kz.dalbebex.complex.details.presentation

import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.advert.details.domain.model.AdvertInfrastructureCategory
import kz.dalbebex.advert.map.presentation.AdvertMapData
import kz.dalbebex.api.response.FavoriteResponse
import kz.dalbebex.complex.details.analytics.ComplexPageOpenedAnalyticsModel
import kz.dalbebex.complex.details.presentation.callback.ComplexDetailsJsEventListener
import kz.dalbebex.complex.details.presentation.model.ComplexDetailsNavigationEvent
import kz.dalbebex.complex.details.presentation.model.ComplexViewData
import kz.dalbebex.complex.domain.model.ComplexDetailsJsEvent
import kz.dalbebex.complex.results.presentation.model.ComplexListAction
import kz.dalbebex.favorites.analytics.FavoriteAnalyticsData
import kz.dalbebex.favorites.analytics.FavoriteAnalyticsFacade
import kz.dalbebex.favorites.complex.domain.ComplexAdvertState
import kz.dalbebex.favorites.complex.domain.ComplexFavoritesRepository
import kz.dalbebex.favorites.domain.FavoriteAdvertsRepository
import kz.dalbebex.searchcomplex.data.query.model.ComplexSearchQueryParameter
import kz.dalbebex.searchcomplex.domain.SearchComplexQueryRepository
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.CoroutineViewModel
import kz.dalbebex.utils.Event
import kz.dalbebex.utils.observer.Observable

class ComplexDetailViewModel(val webViewUrl: String,
                             val websiteUrl: String,
                             val favoriteAdvertsRepository: FavoriteAdvertsRepository,
                             val coroutineContextProvider: CoroutineContextProvider,
                             val complexFavoritesRepository: ComplexFavoritesRepository,
                             val searchComplexQueryRepository: SearchComplexQueryRepository,
                             val complexFavoritesObservable: Observable<ComplexAdvertState>,
                             val complexListObservable: Observable<ComplexListAction>,
                             val analyticsFacade: AnalyticsFacade,
                             val favoriteAnalyticsFacade: FavoriteAnalyticsFacade)
    : CoroutineViewModel(coroutineContextProvider.main), ComplexDetailsJsEventListener {

    /**
     * Set only by ComplexPageOpened and stays null before it; read when building map data and
     * favorite analytics.
     */
    private var complexViewData: ComplexViewData? = null
    /**
     * Replaced whole by each InfrastructureDataReceived event; while empty, OpenInfrastructureMap
     * finds no selected place.
     */
    private var infrastructureCategories: List<AdvertInfrastructureCategory> = emptyList()

    private val _urlLiveData = MutableLiveData<String>()
    val urlLiveData: LiveData<String> = _urlLiveData

    private val _shareUrlLiveData = MutableLiveData<Event<String>>()
    val shareUrlLiveData: LiveData<Event<String>> = _shareUrlLiveData

    private val _favoriteStateLiveData = MutableLiveData<Boolean>()
    val favoriteStateLiveData: LiveData<Boolean> = _favoriteStateLiveData

    private val _navigationLiveData = MutableLiveData<ComplexDetailsNavigationEvent>()
    val navigationLiveData: LiveData<ComplexDetailsNavigationEvent> = _navigationLiveData

    private val _errorSnackbarLiveData = MutableLiveData<Event<Unit>>()
    val errorSnackbarLiveData: LiveData<Event<Unit>> = _errorSnackbarLiveData

    fun onNeedUrlOpen(url: String) {
        _urlLiveData.value = url
    }

    /**
     * Any URL set here becomes the base that createShareUrl later rewrites.
     */
    fun onNeedUrlOpenFromDeepLink(complexAlias: String, queryParameters: String) {
        _urlLiveData.value = createUrl(complexAlias, queryParameters)
    }

    fun onShareUrlClicked() {
        _shareUrlLiveData.value = Event(createShareUrl())
    }

    /**
     * A null id does nothing: no request and no analytics.
     */
    fun onFavoriteIconClicked(complexId: String?) {
        if (complexId == null) {
            return
        }
        // The toggle direction comes from the last value shown, not from the repository; before
        // any value is set it counts as not favorite, so the click saves.
        val isFavorite = _favoriteStateLiveData.value ?: false
        if (isFavorite) {
            deleteFromFavorites(complexId)
        } else {
            saveToFavorites(complexId)
        }
        // Sent at once with the intended new state, before the request finishes and whether or not
        // it later succeeds.
        sendFavoriteAnalyticsEvent(!isFavorite, complexId)
    }

    override fun onEventReceived(jsEvent: ComplexDetailsJsEvent) {
        when (jsEvent) {
            is ComplexDetailsJsEvent.OpenRelatedAdvert -> _navigationLiveData.value = ComplexDetailsNavigationEvent.OpenRelatedComplex(jsEvent.complexUrl)
            is ComplexDetailsJsEvent.ComplexPageOpened -> {
                _navigationLiveData.value = ComplexDetailsNavigationEvent.ComplexPageOpened(jsEvent.complexName, jsEvent.complexId)
                // The cached data also feeds later map requests and favorite analytics.
                complexViewData = ComplexViewData(jsEvent.complexId, jsEvent.complexName, jsEvent.previewPhoto, jsEvent.lat, jsEvent.lon)
                // A non-numeric id fails toLongOrNull and shows as not favorite without querying
                // the repository.
                _favoriteStateLiveData.value = isFavorite(jsEvent.complexId.toLongOrNull())
                sendComplexPageOpenedAnalyticsEvent(jsEvent)
            }
            is ComplexDetailsJsEvent.OpenRecommendedAdvert -> _navigationLiveData.value = ComplexDetailsNavigationEvent.OpenRecommendedComplex(jsEvent.complexUrl)
            is ComplexDetailsJsEvent.OpenListWithSimilarComplexes -> openListWithSimilarComplexes(jsEvent)
            is ComplexDetailsJsEvent.OpenInfrastructureMap -> {
                // Both stay null when no category holds the selected place. For example, with
                // categories A having places p1 and p2, and B having p3, selecting p3 gives
                // section B and index 0.
                var section: String? = null
                var selectedPlaceIndex: Int? = null
                // The last category that contains the selected place determines section and index
                infrastructureCategories.forEach { category ->
                    val placeIndex = category.places.indexOfFirst {
                        it.id == jsEvent.selectedPlaceId
                    }
                    if (placeIndex != -1) {
                        section = category.section
                        selectedPlaceIndex = placeIndex
                    }
                }
                // Missing complex data turns into empty strings here.
                val mapData = AdvertMapData(advertId = complexViewData?.complexId ?: "",
                        lat = complexViewData?.lat ?: "",
                        lon = complexViewData?.lon ?: "",
                        mainImageUrl = complexViewData?.previewPhoto ?: "",
                        selectedCategory = section,
                        selectedPlaceIndex = selectedPlaceIndex)
                _navigationLiveData.value = ComplexDetailsNavigationEvent.OpenInfrastructureMap(mapData)
            }
            is ComplexDetailsJsEvent.InfrastructureDataReceived -> infrastructureCategories = jsEvent.infrastructureCategories
            is ComplexDetailsJsEvent.OpenAdvertDetails -> {
                _navigationLiveData.value = ComplexDetailsNavigationEvent.OpenAdvertDetails(jsEvent.advertId)
            }
        }
    }

    private fun createUrl(complexAlias: String, queryParameters: String): String {
        // The alias is appended directly, so webViewUrl must end with a slash. For example, alias
        // abc with parameters rooms=2 gives webViewUrl followed by complex/show/abc?rooms=2. Blank
        // parameters add no question mark.
        var url = "${webViewUrl}complex/show/$complexAlias"
        if (queryParameters.isNotBlank()) {
            url += "?$queryParameters"
        }
        return url
    }

    private fun createShareUrl(): String {
        // Keeps only the path and query of the URL last set, and moves them onto websiteUrl.
        val uri = Uri.parse(_urlLiveData.value)
        // The leading slash is trimmed because websiteUrl supplies the separator. For example, a
        // current URL ending in /complex/show/abc?x=1 becomes websiteUrl followed by
        // complex/show/abc?x=1.
        return "$websiteUrl${uri.path?.trimStart('/')}${uri.query?.let { "?$it" } ?: ""}"
    }

    private fun saveToFavorites(advertId: String) {
        launch {
            val response = withContext(coroutineContextProvider.io) {
                // The repository call runs on the io context, and the result is handled back on
                // the view model's main context.
                complexFavoritesRepository.saveComplexToFavorites(advertId, "")
            }
            handleComplexFavoriteStateChange(response, advertId, true)
        }
    }

    private fun deleteFromFavorites(advertId: String) {
        launch {
            val response = withContext(coroutineContextProvider.io) {
                complexFavoritesRepository.removeComplexFromFavorites(advertId)
            }
            handleComplexFavoriteStateChange(response, advertId, false)
        }
    }

    /**
     * On error the favorite state stays as it was and only a snackbar event is emitted.
     */
    private fun handleComplexFavoriteStateChange(response: Response<FavoriteResponse, Exception>, advertId: String, isFavorite: Boolean) {
        when (response) {
            is Response.Success -> updateFavoriteState(advertId, isFavorite)
            is Response.Error -> _errorSnackbarLiveData.value = Event(Unit)
        }
    }

    /**
     * Runs only after a successful request, so the icon changes only once the server has accepted
     * the change.
     */
    private fun updateFavoriteState(advertId: String, isFavorite: Boolean) {
        _favoriteStateLiveData.value = isFavorite
        // Two observables carry the change so that other screens listening to them can update
        // their copy of the complex.
        complexFavoritesObservable.post(ComplexAdvertState(advertId.toLong(), isFavorite))
        complexListObservable.post(ComplexListAction.FavoriteAction(advertId, isFavorite))
    }

    private fun isFavorite(complexId: Long?): Boolean {
        // Runs synchronously on the calling thread, with no context switch.
        return complexId?.let { complexFavoritesRepository.isFavoriteComplex(complexId) } ?: false
    }

    private fun sendFavoriteAnalyticsEvent(isFavorite: Boolean, complexId: String) {
        // The complex name comes from the cached page data, so it is null if the page has not
        // reported opening.
        val analyticsData = FavoriteAnalyticsData(category = "complex",
                source = "complex",
                complexName = complexViewData?.complexName,
                complexId = complexId)
        favoriteAnalyticsFacade.sendFavoriteClickEvent(isFavorite, analyticsData)
    }

    private fun sendComplexPageOpenedAnalyticsEvent(complexPageOpenedJsEvent: ComplexDetailsJsEvent.ComplexPageOpened) {
        val model = ComplexPageOpenedAnalyticsModel(complexPageOpenedJsEvent)
        analyticsFacade.sendEvent("view_ad", model)
    }

    /**
     * The parameters are saved before navigation is emitted, so the similar-complexes screen opens
     * only after they are stored.
     */
    private fun openListWithSimilarComplexes(jsEvent: ComplexDetailsJsEvent.OpenListWithSimilarComplexes) {
        launch {
            withContext(coroutineContextProvider.io) {
                searchComplexQueryRepository.saveQueryParameters(getComplexSearchQueryParameters(jsEvent))
            }
            _navigationLiveData.value = ComplexDetailsNavigationEvent.OpenSimilarComplexes
        }
    }

    /**
     * Maps the event's region and price fields onto four fixed keys, in a fixed order, without
     * checking the values.
     */
    internal fun getComplexSearchQueryParameters(jsEvent: ComplexDetailsJsEvent.OpenListWithSimilarComplexes): List<ComplexSearchQueryParameter> {
        return listOf(
                ComplexSearchQueryParameter(key = "regionAlias", value = jsEvent.region),
                ComplexSearchQueryParameter(key = "priceFrom", value = jsEvent.priceFrom),
                ComplexSearchQueryParameter(key = "priceTo", value = jsEvent.priceTo),
                ComplexSearchQueryParameter(key = "priceType", value = jsEvent.priceType)
        )
    }
}
