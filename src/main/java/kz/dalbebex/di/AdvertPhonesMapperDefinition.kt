/*
 * Koin factory function that creates an AdvertPhonesMapper with no arguments, ignoring both the
 * scope and the call parameters.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.details.data.mappers.AdvertPhonesMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AdvertPhonesMapperDefinition : Function2<Scope, ParametersHolder, AdvertPhonesMapper> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AdvertPhonesMapper {
        return AdvertPhonesMapper()
    }
}
