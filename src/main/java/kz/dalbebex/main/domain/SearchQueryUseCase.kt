/*
 * Turns a search URL into a search query through the deeplink repository and hands the outcome to
 * a presenter callback.
 */
package kz.dalbebex.main.domain

import kz.albevo.sdk.util.model.Response
import kz.albevo.searchquery.domain.model.SearchQuery
import kz.dalbebex.deeplink.domain.DeeplinkSearchQueryRepository
import kz.dalbebex.main.domain.presenter.SearchQueryPresenter

class SearchQueryUseCase(
    private val deeplinkSearchQueryRepository: DeeplinkSearchQueryRepository
) {

    /**
     * Runs on the caller's thread and returns nothing: a Success result goes to
     * onSearchQueryLoaded and an Error goes to onSearchQueryError.
     */
    fun loadSearchQuery(searchUrl: String, searchQueryPresenter: SearchQueryPresenter) {
        val response = deeplinkSearchQueryRepository.getSearchQuery(searchUrl)
        if (response is Response.Success) {
            searchQueryPresenter.onSearchQueryLoaded(response.result)
        } else if (response is Response.Error) {
            searchQueryPresenter.onSearchQueryError(response.error)
        }
    }
}
