/*
 * Error value whose message the results screen shows as a toast.
 */
package kz.dalbebex.search.results.presentation.model

data class OtherError(val errorMessage: String) : SearchResultsError()
