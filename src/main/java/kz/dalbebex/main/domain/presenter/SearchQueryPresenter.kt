/*
 * A callback pair that receives either a loaded search query or the exception raised while loading
 * it.
 */
package kz.dalbebex.main.domain.presenter

import kz.albevo.searchquery.domain.model.SearchQuery

interface SearchQueryPresenter {
    fun onSearchQueryLoaded(searchQuery: SearchQuery)
    fun onSearchQueryError(exception: Exception)
}
