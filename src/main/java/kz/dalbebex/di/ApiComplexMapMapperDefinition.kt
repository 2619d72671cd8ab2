/*
 * Koin definition object that returns a new ApiComplexMapMapper on each invoke, reading neither
 * the scope nor the parameters.
 */
package kz.dalbebex.di

import kz.dalbebex.complex.data.mappers.ApiComplexMapMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ApiComplexMapMapperDefinition : (Scope, ParametersHolder) -> ApiComplexMapMapper {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ApiComplexMapMapper {
        return ApiComplexMapMapper()
    }
}
