package kz.dalbebex.searchcomplex.presentation.selectionfragment.regionselection

import androidx.lifecycle.LiveData
import kz.dalbebex.searchcomplex.presentation.model.ValueViewData

internal interface RegionSelectionContract {

    interface LiveDataProvider {

        /**
         * The list may be null as well as empty.
         */
        fun getSelectableItemsListLiveData(): LiveData<List<ValueViewData>?>

        fun getNavigationLiveData(): LiveData<RegionSelectionNavigation>
    }

    interface Controller {
        /**
         * Called with each new search text.
         */
        fun onSearchTextChanged(query: String)
    }

}
