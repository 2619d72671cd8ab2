/*
 * Error value for a search that failed with no network connection.
 */
package kz.dalbebex.search.results.presentation.model

object NoConnectionError : SearchResultsError()
