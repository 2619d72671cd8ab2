/*
 * Resolves the current query parameters, then requests and handles the next page.
 */
package kz.dalbebex.complex.results.presentation

internal suspend fun ComplexListViewModel.loadComplexAdverts() {
    val queryParams = getComplexQueryParams()
    requestComplexAdvertList(queryParams)
}
