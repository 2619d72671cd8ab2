/*
 * Where the category screen can lead next: a nested subcategory to show, or a search to run with a
 * SearchModel.
 */
package kz.dalbebex.search.categories.presentation.model

import kz.dalbebex.search.presentation.model.SearchModel

sealed class SearchCategoriesNavigation {

    data class Subcategory(val subcategory: SearchCategoryViewData) : SearchCategoriesNavigation()

    data class Search(val model: SearchModel) : SearchCategoriesNavigation()
}
