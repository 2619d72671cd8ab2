/*
 * Acts as an error callback: each SearchResultsError passed in goes straight to the fragment's
 * onErrorOccurred.
 */
package kz.dalbebex.complex.results.presentation.view

import kz.dalbebex.search.results.presentation.model.SearchResultsError

@Suppress("NewApi")
internal class ErrorHandler(
    private val receiver: ComplexListFragment
) : (SearchResultsError) -> Unit by receiver::onErrorOccurred
