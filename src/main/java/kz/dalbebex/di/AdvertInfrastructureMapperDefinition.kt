/*
 * Koin definition that constructs an AdvertInfrastructureMapper. The mapper takes no constructor
 * arguments, so neither the scope nor the injection parameters are read.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.details.data.mappers.AdvertInfrastructureMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AdvertInfrastructureMapperDefinition : (Scope, ParametersHolder) -> AdvertInfrastructureMapper {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AdvertInfrastructureMapper {
        return AdvertInfrastructureMapper()
    }

}
