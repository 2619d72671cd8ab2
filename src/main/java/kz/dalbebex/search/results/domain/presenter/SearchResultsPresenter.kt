/*
 * Receives the loaded search parameters, or null when loading failed.
 */
package kz.dalbebex.search.results.domain.presenter

import kz.dalbebex.search.results.domain.model.SearchParams

interface SearchResultsPresenter {

    fun onSearchParamsLoaded(searchParams: SearchParams?)

}
