/*
 * Koin definition object that builds a new ApiComplexMapSearchMapper on every invoke; it needs no
 * dependencies and ignores any passed parameters.
 */
package kz.dalbebex.di

import kz.dalbebex.complex.data.mappers.ApiComplexMapSearchMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ApiComplexMapSearchMapperDefinition : (Scope, ParametersHolder) -> ApiComplexMapSearchMapper  {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ApiComplexMapSearchMapper {
        return ApiComplexMapSearchMapper()
    }
}
