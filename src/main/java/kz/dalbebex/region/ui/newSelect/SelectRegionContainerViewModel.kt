/*
 * Works out once, at creation, whether the selected region belongs to a city with districts, and
 * publishes the answer as a navigation event. The init block starts the use case on ioContext and
 * passes this view model as its callback. The use case then answers through either
 * onCityWithDistrictsLoaded or onCityNotFound, and each of them posts a single navigation value
 * for the activity.
 */
package kz.dalbebex.region.ui.newSelect

import androidx.lifecycle.LiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.sdk.mvvm.CoroutineViewModel
import kz.dalbebex.region.ui.newSelect.district.domain.GetParentCityFromFilterUseCase
import kz.dalbebex.region.ui.newSelect.model.SelectRegionContainerNavigation
import kotlin.coroutines.CoroutineContext

class SelectRegionContainerViewModel(
    override val uiContext: CoroutineContext = Dispatchers.Main,
    selectedRegionId: String,
    ioContext: CoroutineContext = Dispatchers.IO,
    getParentCityFromFilterUseCase: GetParentCityFromFilterUseCase
) : CoroutineViewModel(),
    GetParentCityFromFilterUseCase.Callback,
    SelectRegionContainerContract.LiveDataProvider {

    /**
     * Only this class writes to it; callers see it through the read-only navigationLiveData.
     */
    private val mutableNavigationLiveData = TorvilioMutableLiveData<SelectRegionContainerNavigation>()
    override val navigationLiveData: LiveData<SelectRegionContainerNavigation>
        get() = mutableNavigationLiveData

    init {
        launch(ioContext) {
            getParentCityFromFilterUseCase.execute(selectedRegionId, this@SelectRegionContainerViewModel)
        }
    }

    override fun onCityWithDistrictsLoaded(cityId: String, cityName: String) {
        val navigation = SelectRegionContainerNavigation.City(cityId, cityName)
        // Posted rather than set, because the use case was started on ioContext, so this callback
        // may run off the main thread.
        mutableNavigationLiveData.postValue(navigation)
    }

    override fun onCityNotFound() {
        mutableNavigationLiveData.postValue(SelectRegionContainerNavigation.SelectRegion)
    }
}
