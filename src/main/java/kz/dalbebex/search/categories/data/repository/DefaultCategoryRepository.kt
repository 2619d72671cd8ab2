/*
 * Fetches the search parameters of one category id through AppApi and returns them as a Response.
 * Errors come from executeSafely, which uses the injected exception factory.
 */
package kz.dalbebex.search.categories.data.repository

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.api.app.AppApi
import kz.dalbebex.api.response.CategoryResponse
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.search.categories.domain.repository.CategoryRepository

internal class DefaultCategoryRepository(
    private val appApi: AppApi,
    private val exceptionFactory: AbstractExceptionFactory
) : CategoryRepository {

    override fun getCategory(categoryId: String): Response<CategoryResponse, Exception> {
        val response = executeSafely(appApi.getSearchParams(categoryId), exceptionFactory)
        // The when has no else branch, so Success and Error cover every Response. Success is
        // re-wrapped around the same result, and Error is returned unchanged.
        return when (response) {
            is Response.Success -> Response.Success(response.result)
            is Response.Error -> response
        }
    }
}
