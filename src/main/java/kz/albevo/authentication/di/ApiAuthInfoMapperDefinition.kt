/*
 * Koin definition that creates a new ApiAuthInfoMapper on each call to invoke and uses neither the
 * scope nor the parameters.
 */
package kz.albevo.authentication.di

import kz.albevo.authentication.mapper.ApiAuthInfoMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ApiAuthInfoMapperDefinition: Function2<Scope, ParametersHolder, ApiAuthInfoMapper> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): ApiAuthInfoMapper {
        return ApiAuthInfoMapper()
    }
}
