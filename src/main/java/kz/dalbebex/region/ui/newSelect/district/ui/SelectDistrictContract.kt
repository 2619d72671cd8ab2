package kz.dalbebex.region.ui.newSelect.district.ui

import androidx.lifecycle.LiveData
import kz.dalbebex.region.ui.newSelect.district.ui.model.RegionViewData
import kz.dalbebex.region.ui.newSelect.district.ui.model.SelectDistrictNavigation

interface SelectDistrictContract {

    /**
     * Receives screen events; onStart must come first so later clicks have a loaded state.
     */
    interface Controller {
        /**
         * При открытии экрана
         *
         * @param canChangeCity можно ли изменить город поиска на другой (вернуть на первый шаг)
         */
        fun onStart(
            canChangeCity: Boolean,
            selectedParentRegionId: String,
            selectedChildRegionIds: List<String>
        )

        /**
         * При CTA кнопке Покажем объявления
         */
        fun onApplyFiltersClicked()

        /**
         * When district is chosen from search panel
         */
        fun onRegionChosenFromSearch(regionId: String)
    }

    /**
     * Observable state for the district screen; itemToUpdate and indexToScrollTo carry list
     * positions into districtsLiveData.
     */
    interface LiveDataProvider {
        val districtsLiveData: LiveData<List<RegionViewData>>

        val itemToUpdateLiveData: LiveData<Int>

        val indexToScrollToLiveData: LiveData<Int>

        val snackBarLiveData: LiveData<String>

        val isRegionSelectionAvailableLiveData: LiveData<Boolean>

        val navigationLiveData: LiveData<SelectDistrictNavigation>
    }
}
