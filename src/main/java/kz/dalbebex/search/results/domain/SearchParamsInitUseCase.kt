/*
 * Fetches a category by id, splits its name on dots into a section (first part) and a category
 * (last part), and reports them to the presenter. It reports null if the request failed or the
 * category or its name is missing.
 */
package kz.dalbebex.search.results.domain

import kz.dalbebex.advert.create.domain.repository.AdvertCategoryRepository
import kz.dalbebex.search.results.domain.model.SearchParams
import kz.dalbebex.search.results.domain.presenter.SearchResultsPresenter

private const val CATEGORY_NAMES_DELIMITER = "."

class SearchParamsInitUseCase(
    private val advertCategoryRepository: AdvertCategoryRepository
) {

    suspend fun initSearchParams(categoryId: String, searchResultsPresenter: SearchResultsPresenter) {
        val response = advertCategoryRepository.getCategory(categoryId)
        if (!response.isSuccess) {
            searchResultsPresenter.onSearchParamsLoaded(null)
            return
        }

        val categoryNameList = response.result?.name?.split(CATEGORY_NAMES_DELIMITER)
        // A name without dots gives one part, so both fields match: "Cars" yields ("Cars",
        // "Cars").
        val searchParams = categoryNameList?.let { SearchParams(categoryNameList.first(), categoryNameList.last()) }
        searchResultsPresenter.onSearchParamsLoaded(searchParams)
    }

}
