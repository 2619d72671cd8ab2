/*
 * Error payload for a saved-search request: a numeric code, its text, a description and a map of
 * further details.
 */
package kz.dalbebex.search.savedsearches.domain.model

data class SavedSearchesErrorResult(val errorCode: Int,
                                    val errorText: String,
                                    val description: String,
                                    val errorMap: Map<String, Any?>)
