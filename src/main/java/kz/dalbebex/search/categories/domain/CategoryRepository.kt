/*
 * Contract for fetching one category by id and sort order. The answer comes back synchronously as
 * either the category or an exception.
 */
package kz.dalbebex.search.categories.domain

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.api.SortType
import kz.dalbebex.api.response.CategoryResponse

interface CategoryRepository {
    fun getCategory(categoryId: String, sortTypeId: SortType): Response<CategoryResponse, Exception>
}
