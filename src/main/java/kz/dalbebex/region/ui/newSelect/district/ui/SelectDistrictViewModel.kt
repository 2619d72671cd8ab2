/*
 * Backs a district-selection screen by joining the view, its list adapter and a
 * SelectDistrictInteractor that holds the selection logic. onStart works out which child regions
 * start out selected, loads the city's districts and hands both to the interactor, with this
 * ViewModel as its callback. User actions from the controller and adapter methods are passed
 * straight to the interactor. The interactor answers through the Callback methods, which push
 * lists, row indexes, messages and navigation into LiveData that the view observes. The interactor
 * is released in onCleared.
 */
package kz.dalbebex.region.ui.newSelect.district.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.sdk.mvvm.CoroutineViewModel
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.model.getOrNull
import kz.dalbebex.R
import kz.dalbebex.region.domain.repository.SelectedRegionRepository
import kz.dalbebex.region.domain.useCase.LoadCityDistrictsUseCase
import kz.dalbebex.region.ui.newSelect.district.ui.adapter.SelectDistrictAdapterCallback
import kz.dalbebex.region.ui.newSelect.district.ui.model.RegionViewData
import kz.dalbebex.region.ui.newSelect.district.ui.model.SelectDistrictNavigation

/**
 * ioContext is used only for the loading work in onStart; uiContext is handed to
 * CoroutineViewModel.
 */
internal class SelectDistrictViewModel(
    override val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO,
    private val loadCityDistrictsUseCase: LoadCityDistrictsUseCase,
    private val cityId: String,
    private val cityName: String,
    private val selectDistrictInteractor: SelectDistrictInteractor,
    private val resourceManager: ResourceManager,
    private val selectedRegionRepository: SelectedRegionRepository,
    private val analyticsFacade: AnalyticsFacade
) : CoroutineViewModel(),
    SelectDistrictContract.LiveDataProvider,
    SelectDistrictContract.Controller,
    SelectDistrictAdapterCallback,
    SelectDistrictInteractor.Callback {

    private val districtsMutableLiveData = TorvilioMutableLiveData<List<RegionViewData>>()
    override val districtsLiveData: LiveData<List<RegionViewData>> get() = districtsMutableLiveData

    /**
     * Holds the position of one row to redraw, so the view need not rebind the whole list.
     */
    private val itemToUpdateMutableLiveData = TorvilioMutableLiveData<Int>()
    override val itemToUpdateLiveData: LiveData<Int> get() = itemToUpdateMutableLiveData

    private val snackBarMutableLiveData = TorvilioMutableLiveData<String>()
    override val snackBarLiveData: LiveData<String> get() = snackBarMutableLiveData

    /**
     * True while at least one region is selected, as reported by the interactor.
     */
    private val isRegionSelectionAvailableMutableLiveData = TorvilioMutableLiveData<Boolean>()
    override val isRegionSelectionAvailableLiveData: LiveData<Boolean> get() = isRegionSelectionAvailableMutableLiveData

    private val navigationMutableLiveData = TorvilioMutableLiveData<SelectDistrictNavigation>()
    override val navigationLiveData: LiveData<SelectDistrictNavigation> get() = navigationMutableLiveData

    private val indexToScrollToMutableLiveData = TorvilioMutableLiveData<Int>()
    override val indexToScrollToLiveData: LiveData<Int> get() = indexToScrollToMutableLiveData

    override fun onCleared() {
        super.onCleared()
        // The interactor was given this ViewModel as its callback, so it is released here together
        // with the ViewModel.
        selectDistrictInteractor.onClear()
    }

    override fun onStart(
        canChangeCity: Boolean,
        selectedParentRegionId: String,
        selectedChildRegionIds: List<String>
    ) {
        // The repository read and the district loading both run on ioContext, so init also runs
        // there and the interactor's first callbacks may come from a background thread.
        launch(ioContext) {
            // toSet drops duplicate ids from the passed list.
            var ids = selectedChildRegionIds.toSet()
            // Without explicitly passed ids, fall back to the stored selection
            if(selectedChildRegionIds.isEmpty()) {
                // A failed or missing stored selection becomes an empty set. For example, an empty
                // list with stored ids {a, b} gives {a, b}, while a failed read gives nothing
                // preselected.
                ids = selectedRegionRepository.getSelectedRegion().getOrNull()?.childRegionIds ?: emptySet()
            }
            selectDistrictInteractor.init(
                SelectDistrictInteractor.Params(
                    scope = viewModelScope,
                    callback = this@SelectDistrictViewModel,
                    regionContainers = loadCityDistrictsUseCase.execute(cityId),
                    cityName = cityName,
                    cityId = cityId,
                    canChangeCity = canChangeCity,
                    selectedParentRegionId = selectedParentRegionId,
                    selectedChildRegionIds = ids.toSet()
                )
            )
        }
    }

    override fun updateAllItems(items: List<RegionViewData>) {
        // postValue rather than value, because these callbacks can be called off the main thread.
        districtsMutableLiveData.postValue(items)
    }

    override fun updateSingleItem(itemIndex: Int) {
        itemToUpdateMutableLiveData.postValue(itemIndex)
    }

    override fun onDisabledRegionSelected(maxAmountOfCheckedDistricts: Int) {
        // Called when the user tries to check more districts than the limit allows; it shows a
        // message and also logs an analytics event.
        showErrorMessage(maxAmountOfCheckedDistricts)
        sendErrorMessageShownAnalytics()
    }

    override fun handleRegionSelectionChanged(hasSelectedRegion: Boolean) {
        isRegionSelectionAvailableMutableLiveData.postValue(hasSelectedRegion)
    }

    override fun handleSelectedRegions(
        parentRegionId: String,
        parentRegionName: String,
        regionIds: Set<String>
    ) {
        // The chosen parent region and its child ids go back through navigation, so the view can
        // close with the result.
        navigationMutableLiveData.postValue(
            SelectDistrictNavigation.Close(
                parentRegionId,
                parentRegionName,
                regionIds
            )
        )
    }

    override fun onApplyFiltersClicked() {
        // Nothing is returned here; the interactor gathers the selection and then answers through
        // handleSelectedRegions.
        selectDistrictInteractor.collectSelectedFilters()
    }

    override fun onCurrentCityClicked() {
        // Set with value, not postValue, so this must be called on the main thread, which holds
        // for a click handler.
        navigationMutableLiveData.value = SelectDistrictNavigation.SelectRegion
    }

    override fun onRegionChosenFromSearch(regionId: String) {
        selectDistrictInteractor.handleChosenRegionFromSearch(regionId)
    }

    override fun scrollToIndex(index: Int) {
        indexToScrollToMutableLiveData.postValue(index)
    }

    private fun showErrorMessage(maxAmountOfCheckedDistricts: Int) {
        // The limit is passed as the format argument, so a limit of 5 gives the limit-exceeded
        // text with 5 in it.
        val message = resourceManager.getString(R.string.choose_districts_limit_exceeded_title, maxAmountOfCheckedDistricts)
        snackBarMutableLiveData.postValue(message)
    }

    private fun sendErrorMessageShownAnalytics() {
        analyticsFacade.sendEvent("multiregion_limit_show")
    }

    /**
     * The adapter and controller handlers below only pass ids to the interactor, which owns the
     * checked state.
     */
    override fun onDistrictCheckedChanged(id: String) {
        selectDistrictInteractor.onDistrictCheckedChanged(id)
    }

    override fun onDistrictClicked(districtId: String) {
        selectDistrictInteractor.onDistrictClicked(districtId)
    }

    override fun onHeaderClicked() {
        selectDistrictInteractor.onHeaderClicked()
    }

    override fun onMicroDistrictCheckedChanged(districtId: String, microDistrictId: String) {
        selectDistrictInteractor.onMicroDistrictCheckedChanged(districtId, microDistrictId)
    }

}
