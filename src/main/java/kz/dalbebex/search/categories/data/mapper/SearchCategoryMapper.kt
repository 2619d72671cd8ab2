/*
 * Converts a nullable categories response into domain objects. map builds the sell and rent
 * categories through getNonNullMappedCategory, which uses "" for missing text and fills items
 * through getMappedCategoryItems. Each item's subcategory goes back through getMappedCategory,
 * which alone keeps a missing category as null.
 */
package kz.dalbebex.search.categories.data.mapper

import kz.dalbebex.search.categories.data.model.SearchCategoriesResponse
import kz.dalbebex.search.categories.data.model.SearchCategoryItemResponse
import kz.dalbebex.search.categories.data.model.SearchCategoryResponse
import kz.dalbebex.search.categories.domain.model.SearchCategories
import kz.dalbebex.search.categories.domain.model.SearchCategory
import kz.dalbebex.search.categories.domain.model.SearchCategoryItem

/**
 * Used for a missing item id or count, so after mapping a missing value and a real 0 look the
 * same.
 */
private const val DEFAULT_INT_VALUE = 0

internal class SearchCategoryMapper {

    fun map(response: SearchCategoriesResponse): SearchCategories {
        return SearchCategories(
            getNonNullMappedCategory(response.sellCategory),
            getNonNullMappedCategory(response.rentCategory),
        )
    }

    /**
     * A null category still yields an object with empty title and name and no items, so sell and
     * rent are never null.
     */
    private fun getNonNullMappedCategory(category: SearchCategoryResponse?): SearchCategory {
        return SearchCategory(
            title = category?.title.orEmpty(),
            name = category?.name.orEmpty(),
            items = getMappedCategoryItems(category?.items),
        )
    }

    private fun getMappedCategory(category: SearchCategoryResponse?): SearchCategory? {
        return category?.let { getNonNullMappedCategory(category) }
    }

    private fun getMappedCategoryItems(
        items: List<SearchCategoryItemResponse>?,
    ): List<SearchCategoryItem> {
        if (items.isNullOrEmpty()) return emptyList()
        // The recursion stops wherever a subcategory is null, so the mapped depth matches the
        // nesting in the response.
        return items.map { response ->
            SearchCategoryItem(
                id = response.id ?: DEFAULT_INT_VALUE,
                title = response.title.orEmpty(),
                fullTitle = response.fullTitle.orEmpty(),
                name = response.name.orEmpty(),
                count = response.count ?: DEFAULT_INT_VALUE,
                subcategory = getMappedCategory(response.subcategory),
            )
        }
    }
}
