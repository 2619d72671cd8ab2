/*
 * Splits the range screen's view model into a read side exposing form item LiveData and a command
 * side for loading and applying.
 */
package kz.dalbebex.searchcomplex.presentation.distinctrange

import androidx.lifecycle.LiveData
import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData

interface DistinctRangeContract {
    interface LiveDataProvider {
        val distinctRangeFormItemLiveData: LiveData<SearchFormItemData.DistinctRangeFormItem>
    }

    interface Controller {
        fun getRangeValues(label: String)

        fun onApplyClicked()
    }
}
