/*
 * Result of a successful saved-search request: the saved search's id and title.
 */
package kz.dalbebex.search.savedsearches.domain.model

data class SavedSearchesSuccessResult(val id: Int, val title: String)
