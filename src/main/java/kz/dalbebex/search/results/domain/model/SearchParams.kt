/*
 * Pairs the section and category that scope a search.
 */
package kz.dalbebex.search.results.domain.model

data class SearchParams(val section: String, val category: String)
