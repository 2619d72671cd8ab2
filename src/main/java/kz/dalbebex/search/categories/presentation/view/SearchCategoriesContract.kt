/*
 * Splits the screen into what the view observes (the category list, navigation events, and loading
 * and error flags) and the two events it reports back: start and retry.
 */
package kz.dalbebex.search.categories.presentation.view

import androidx.lifecycle.LiveData
import kz.dalbebex.search.categories.presentation.model.SearchCategoriesNavigation
import kz.dalbebex.search.categories.presentation.model.SearchCategoryViewData

interface SearchCategoriesContract {

    interface LiveDataProvider {
        fun getSearchCategoriesLiveData(): LiveData<List<SearchCategoryViewData>>
        fun getNavigationLiveData(): LiveData<SearchCategoriesNavigation>
        fun getIsLoadingLiveData(): LiveData<Boolean>
        fun getErrorLiveData(): LiveData<Boolean>
    }

    interface Controller {
        fun onStart()
        fun onRetryButtonClicked()
    }
}
