/*
 * Koin factory that builds an ApiMessageComponentMapper around a SearchQueryMapper produced by a
 * lambda supplied at construction.
 */
package kz.albevo.message.di

import kz.albevo.message.data.mapper.ApiMessageComponentMapper
import kz.albevo.searchquery.data.SearchQueryMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ApiMessageComponentMapperDefinition(
    private val searchQueryMapper: Scope.() -> SearchQueryMapper
) : Function2<Scope, ParametersHolder, ApiMessageComponentMapper> {

    /**
     * The lambda runs against the requesting scope on every invoke, so the mapper's dependency
     * comes from that scope and is not captured once.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ApiMessageComponentMapper {
        return ApiMessageComponentMapper(
            searchQueryMapper.invoke(scope)
        )
    }
}
