/*
 * Provides a Koin definition that builds an AdvertAveragePricesMapper with no dependencies and
 * ignores both the scope and the parameters holder.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.details.data.mappers.AdvertAveragePricesMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AdvertAveragePricesMapperDefinition : Function2<Scope, ParametersHolder, AdvertAveragePricesMapper> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AdvertAveragePricesMapper {
        return AdvertAveragePricesMapper()
    }
}
