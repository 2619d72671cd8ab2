/*
 * Splits the search screen's presentation layer into two sides. Controller takes user actions:
 * retry, applying or clearing the filter, and closing. LiveDataProvider exposes observable streams
 * for loading and filter progress, form rows, errors, snack bars, result totals and navigation,
 * which the view observes.
 */
package kz.dalbebex.searchcomplex.presentation

import androidx.lifecycle.LiveData
import kz.albevo.custom_snack_bar.model.SnackBarData
import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData
import kz.dalbebex.searchcomplex.presentation.model.SearchResultsTotalCount
import kz.dalbebex.utils.state.ProgressState

interface SearchComplexContract {

    interface Controller {
        fun onRetry()

        fun onApplyFilterButtonClick(isFromMap: Boolean)

        fun onClearFilter()

        fun onCloseButtonClicked()
    }

    interface LiveDataProvider {

        fun getLoadingProgressLiveData(): LiveData<ProgressState>

        fun getComplexFilterProgressLiveData(): LiveData<ProgressState>

        fun getSearchFormLiveData(): LiveData<List<SearchFormItemData>>

        fun getErrorLiveData(): LiveData<Exception>

        fun getSnackBarLiveData(): LiveData<SnackBarData>

        fun getSearchResultsTotalLiveData(): LiveData<SearchResultsTotalCount>

        fun getNavigationLiveData(): LiveData<Navigation>
    }
}
