/*
 * Splits the region selection screen into a read-only side, exposing selectable values and
 * navigation events as LiveData, and a Controller side receiving search text changes.
 */
package kz.dalbebex.searchcomplex.presentation.selectionfragment.regionselection

import androidx.lifecycle.LiveData
import kz.dalbebex.searchcomplex.presentation.model.ValueViewData

internal interface RegionSelectionContract {

    interface LiveDataProvider {

        val selectableItemsListLiveData: LiveData<List<ValueViewData>>

        val navigationLiveData: LiveData<RegionSelectionNavigation>
    }

    interface Controller {
        fun onSearchTextChanged(query: String)
    }

}
