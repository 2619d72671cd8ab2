/*
 * Builds a SearchCategoriesFragment whose arguments bundle carries the optional parent category,
 * the page number and the title, keyed by the constants in SearchCategoriesRouterKt; the page
 * defaults to the sell page.
 */
package kz.dalbebex.search.categories.presentation.view

import androidx.core.os.bundleOf
import kz.dalbebex.search.categories.presentation.model.SearchCategoryViewData
import kz.dalbebex.ui.fragment.BaseDalbebexFragment

class SearchCategoriesRouter {
    fun createFragment(
        page: Int = DEFAULT_PAGE,
        category: SearchCategoryViewData? = null,
        pageTitle: String
    ): BaseDalbebexFragment {
        return SearchCategoriesFragment().apply {
            arguments = bundleOf(
                SEARCH_CATEGORY to category,
                CATEGORIES_PAGE_NUMBER to page,
                CATEGORIES_PAGE_TITLE to pageTitle
            )
        }
    }
}
