/*
 * Search results plus the category and city ids that banner ad setup needs.
 */
package kz.dalbebex.search.results.presentation.view.model

import kz.dalbebex.objects.bff.SearchResult

data class SearchResultsData(
    val result: List<SearchResult>?,
    val categoryId: String?,
    val cityId: String?,
    val commercialUseCase: String? = null
)
