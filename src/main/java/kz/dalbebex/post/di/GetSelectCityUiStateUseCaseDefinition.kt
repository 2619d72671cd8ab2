/*
 * Koin definition for GetSelectCityUiStateUseCase that draws its two dependencies from different
 * sources.
 */
package kz.dalbebex.post.di


import kz.dalbebex.post.domain.address.GetSelectCityUiStateUseCase
import kz.dalbebex.region.domain.model.RegionTypeMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetSelectCityUiStateUseCaseDefinition :
    Function2<Scope, ParametersHolder, GetSelectCityUiStateUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): GetSelectCityUiStateUseCase {
        // The region repository comes from the scope by type, while RegionTypeMapper is passed by
        // name as a value and is never looked up in the scope.
        return GetSelectCityUiStateUseCase(
            regionRepository = scope.get(),
            regionTypeMapper = RegionTypeMapper,
        )
    }
}
