/*
 * Splits the single-select view model's surface into a read side, which exposes the full value
 * list and the changed row positions, and a command side, which loads values for a named item.
 */
package kz.dalbebex.searchcomplex.presentation.selectionfragment.singleselect

import androidx.lifecycle.LiveData
import kz.dalbebex.searchcomplex.presentation.model.ValueViewData

interface SingleSelectContract {

    interface LiveDataProvider {
        val changedSelectionPositionsLiveData: LiveData<List<Int>>
        val selectableItemsListLiveData: LiveData<List<ValueViewData>>
    }

    interface Controller {
        fun getSelectableValues(selectableItemName: String)
    }
}
