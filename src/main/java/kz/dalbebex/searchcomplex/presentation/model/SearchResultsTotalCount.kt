/*
 * Holds a search result count and its text form as separate fields.
 */
package kz.dalbebex.searchcomplex.presentation.model

data class SearchResultsTotalCount(
    val count: Int,
    val countText: String
)
