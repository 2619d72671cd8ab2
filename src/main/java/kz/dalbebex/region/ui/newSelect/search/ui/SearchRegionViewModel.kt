/*
 * Runs debounced region searches for one city from text sent by the view, and publishes the
 * results, clicked region ids and limit warnings through LiveData. Queries come in on
 * searchQueryChannel and are read by a coroutine started at construction. Each new distinct query
 * cancels the pending search, waits QUERY_DELAY, then calls the use case on ioContext and maps the
 * result through the factory. Adapter clicks are matched against the last published list and are
 * either forwarded or blocked, with a snackbar and an analytics event, when the repository marks
 * the region as not checkable.
 */
package kz.dalbebex.region.ui.newSelect.search.ui

import androidx.lifecycle.LiveData
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.fetcher.Fetcher
import kz.albevo.sdk.mvvm.CoroutineViewModel
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R
import kz.dalbebex.region.domain.useCase.SearchDistrictsAndMicroDistrictsUseCase
import kz.dalbebex.region.ui.newSelect.search.data.SearchSelectedRegionsRepository
import kz.dalbebex.region.ui.newSelect.search.domain.SearchSelectedRegionState
import kz.dalbebex.region.ui.newSelect.search.ui.adapter.SearchRegionAdapter
import kz.dalbebex.region.ui.newSelect.search.ui.model.SearchRegionViewData

/**
 * Debounce window in milliseconds; a newer query arriving inside it cancels the search before the
 * use case is called.
 */
private const val QUERY_DELAY = 200L

internal class SearchRegionViewModel(
    override val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO,
    private val searchDistrictsAndMicroDistrictsUseCase: SearchDistrictsAndMicroDistrictsUseCase,
    private val cityId: String,
    private val searchRegionViewDataFactory: SearchRegionViewDataFactory,
    private val searchSelectedRegionsRepository: SearchSelectedRegionsRepository,
    fetcher: Fetcher,
    private val resourceManager: ResourceManager,
    private val analyticsFacade: AnalyticsFacade
) : CoroutineViewModel(),
    SearchRegionContract.LiveDataProvider,
    SearchRegionContract.ChannelProvider,
    SearchRegionAdapter.Callback {

    private val _regionsMutableLiveData = TorvilioMutableLiveData<List<SearchRegionViewData>>()
    override val regionsLiveData: LiveData<List<SearchRegionViewData>> = _regionsMutableLiveData

    private val _clickedRegionMutableLiveData = TorvilioMutableLiveData<String>()
    override val clickedRegionLiveData: LiveData<String> = _clickedRegionMutableLiveData

    private val _snackBarMutableLiveData = TorvilioMutableLiveData<String>()
    override val snackBarLiveData: LiveData<String> = _snackBarMutableLiveData

    /**
     * Created with no buffer, so each send from the view suspends until the loop in
     * listenSearchQueries takes it.
     */
    override val searchQueryChannel: Channel<String> = Channel()

    // Максимальное количество районов, которое можно выбрать
    private val maxAmountOfCheckedDistricts: Int =
        fetcher.getLong("max_district_selection_count").toInt()

    init {
        // Starts the consumer while the object is built, so sends to searchQueryChannel have a
        // reader from the start.
        listenSearchQueries()
    }

    override fun onItemClicked(id: String) {
        handleRegionClicked(id)
    }

    private fun listenSearchQueries() {
        launch {
            // A query equal to the previous one, including a first query equal to this starting
            // value, is dropped without a search.
            var lastQuery = ""
            var searchJob: Job? = null

            searchQueryChannel.consumeEach { query ->
                if (query != lastQuery) {
                    lastQuery = query
                    // Typing "a", "ab", "abc" within 200 ms cancels the first two jobs during
                    // their delay, so the use case runs only for "abc".
                    searchJob?.cancel()

                    searchJob = launch(ioContext) {
                        delay(QUERY_DELAY)

                        val microDistricts =
                            searchDistrictsAndMicroDistrictsUseCase(lastQuery, cityId)
                        val districtVisitables =
                            searchRegionViewDataFactory.createViewData(microDistricts)
                        // postValue is used because this block runs on ioContext rather than the
                        // main thread.
                        _regionsMutableLiveData.postValue(districtVisitables)
                    }
                }
            }
        }
    }

    private fun handleRegionClicked(regionId: String) {
        // Ids not found in the last published list are ignored.
        val clickedRegion = _regionsMutableLiveData.value?.find {
            it.id == regionId
        } ?: return

        // Regions that can be unselected are forwarded without consulting the repository.
        if (clickedRegion.canBeUnSelected) {
            _clickedRegionMutableLiveData.value = clickedRegion.id
            return
        }

        val selectedRegion: SearchSelectedRegionState? =
            searchSelectedRegionsRepository.selectedRegions[regionId]

        // Only an explicit false blocks the click; a region missing from the repository, or one
        // marked checkable, falls through to the final forward.
        if (selectedRegion?.canBeChecked == false) {
            showLimitErrorMessage()
            sendLimitErrorMessageShownAnalytics()
            return
        }

        _clickedRegionMutableLiveData.value = clickedRegion.id
    }

    private fun showLimitErrorMessage() {
        // The configured limit fills the format argument of the string resource.
        _snackBarMutableLiveData.value = resourceManager.getString(
            R.string.choose_districts_limit_exceeded_title,
            maxAmountOfCheckedDistricts
        )
    }

    private fun sendLimitErrorMessageShownAnalytics() {
        analyticsFacade.sendEvent("multiregion_limit_show")
    }

}
