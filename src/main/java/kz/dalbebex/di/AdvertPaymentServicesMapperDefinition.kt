package kz.dalbebex.di

import kz.dalbebex.advert.details.data.mappers.AdvertPaymentServicesMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition that builds a new mapper on each call. It takes no dependencies and ignores
 * parameters.
 */
internal object AdvertPaymentServicesMapperDefinition : (Scope, ParametersHolder) -> AdvertPaymentServicesMapper {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AdvertPaymentServicesMapper {
        return AdvertPaymentServicesMapper()
    }
}
