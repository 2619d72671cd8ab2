/*
 * Closed set of errors that the results screen reacts to.
 */
package kz.dalbebex.search.results.presentation.model

sealed class SearchResultsError
