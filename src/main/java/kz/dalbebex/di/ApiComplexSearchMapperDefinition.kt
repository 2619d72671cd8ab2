/*
 * Koin definition object that creates a new ApiComplexSearchMapper on each invoke, using neither
 * the scope nor the parameters holder.
 */
package kz.dalbebex.di

import kz.dalbebex.complex.data.mappers.ApiComplexSearchMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ApiComplexSearchMapperDefinition : (Scope, ParametersHolder) -> ApiComplexSearchMapper {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ApiComplexSearchMapper {
        return ApiComplexSearchMapper()
    }
}
