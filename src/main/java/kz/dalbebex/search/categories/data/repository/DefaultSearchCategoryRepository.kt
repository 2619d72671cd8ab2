/*
 * Loads the whole search category tree from AppApi and turns it into domain SearchCategories
 * through SearchCategoryMapper. The request runs through executeSafely with the injected exception
 * factory, and its failures arrive as Response.Error. Only a successful result ever reaches the
 * mapper.
 */
package kz.dalbebex.search.categories.data.repository

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.api.app.AppApi
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.search.categories.data.mapper.SearchCategoryMapper
import kz.dalbebex.search.categories.domain.model.SearchCategories
import kz.dalbebex.search.categories.domain.repository.SearchCategoryRepository

internal class DefaultSearchCategoryRepository(
    private val appApi: AppApi,
    private val searchCategoryMapper: SearchCategoryMapper,
    private val exceptionFactory: AbstractExceptionFactory
) : SearchCategoryRepository {

    override fun getSearchCategories(): Response<SearchCategories, Exception> {
        val response = executeSafely(appApi.getSearchCategories(), exceptionFactory)
        // Success is re-wrapped around the mapped value, which changes its result type. Error
        // passes through as is, without any mapping.
        return when (response) {
            is Response.Success -> Response.Success(searchCategoryMapper.map(response.result))
            is Response.Error -> response
        }
    }
}
