/*
 * Converts domain search categories into the view data the pager shows. map always builds exactly
 * two pages, sell first and then rent. Each item's count becomes display text. An item's
 * subcategory goes through the same routine, so nesting is followed recursively to whatever depth
 * the domain data has.
 */
package kz.dalbebex.search.categories.presentation

import kz.albevo.sdk.util.Utils
import kz.dalbebex.search.categories.domain.model.SearchCategories
import kz.dalbebex.search.categories.domain.model.SearchCategory
import kz.dalbebex.search.categories.domain.model.SearchCategoryItem
import kz.dalbebex.search.categories.presentation.model.SearchCategoryItemViewData
import kz.dalbebex.search.categories.presentation.model.SearchCategoryViewData
import kz.dalbebex.utils.toSafeLong

class SearchCategoryViewDataMapper {

    fun map(searchCategories: SearchCategories): List<SearchCategoryViewData> {
        val sell = getCategoryViewData(searchCategories.sell)
        val rent = getCategoryViewData(searchCategories.rent)
        return listOf(sell, rent)
    }

    private fun getCategoryViewData(category: SearchCategory): SearchCategoryViewData {
        return SearchCategoryViewData(
            category.title,
            category.name,
            getMappedCategoryItemsViewData(category.items)
        )
    }

    private fun getMappedCategoryItemsViewData(items: List<SearchCategoryItem>) = mutableListOf<SearchCategoryItemViewData>()
        .apply {
            for (item in items) {
                // The count is converted with toSafeLong and passed through
                // Utils.formatDecimalSpace, so the view data keeps only the resulting string and
                // not a number.
                add(SearchCategoryItemViewData(
                    item.id,
                    item.title,
                    item.fullTitle,
                    Utils.formatDecimalSpace(item.count.toSafeLong()),
                    item.subcategory?.let { getCategoryViewData(it) }
                ))
            }
        }
}
