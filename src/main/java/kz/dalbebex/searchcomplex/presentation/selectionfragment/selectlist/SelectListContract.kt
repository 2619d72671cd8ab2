/*
 * Declares both sides of the selectable-list screen: the observable streams a view reads for
 * selection, filtered items, progress and errors, and the calls the view makes back for search
 * text and retry.
 */
package kz.dalbebex.searchcomplex.presentation.selectionfragment.selectlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kz.dalbebex.searchcomplex.presentation.model.ValueViewData
import kz.dalbebex.utils.state.ProgressState

interface SelectListContract {


    interface LiveDataProvider {
        val itemSelectedLiveData: LiveData<Boolean>
        val selectableItemsListUpdatedLiveData: LiveData<List<ValueViewData>>
        val loadingProgressLiveData: MutableLiveData<ProgressState>
        val errorLiveData: MutableLiveData<Boolean>
    }

    interface Controller {
        fun onSearchTextChanged(query: String)
        fun onRetry()
    }
}
