/*
 * Fetches one category by id and sort type from DalbebexApi through executeSafely. A successful
 * result is rewrapped in a new Success, and an Error response is returned unchanged.
 */
package kz.dalbebex.search.categories.data

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.api.DalbebexApi
import kz.dalbebex.api.SortType
import kz.dalbebex.api.response.CategoryResponse
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.search.categories.domain.CategoryRepository

class DefaultCategoryRepository(
    private val apiSource: DalbebexApi,
    private val exceptionFactory: AbstractExceptionFactory
): CategoryRepository {

    /**
     * This is not a suspend function, so the request runs on the caller's thread.
     */
    override fun getCategory(categoryId: String, sortTypeId: SortType): Response<CategoryResponse, Exception> {

        val dataResponse = executeSafely(apiSource.getCategoryById(sortTypeId, categoryId), exceptionFactory)
        return when (dataResponse) {
            is Response.Success -> {
                // This returns from the function directly instead of yielding a value to the when
                // expression; the outcome is the same.
                return Response.Success(dataResponse.result)
            }
            is Response.Error -> {
                dataResponse
            }
        }
    }

}
