/*
 * Koin definition that constructs an AdvertParamsMapper with no arguments; the scope and the
 * parameters holder are both left unread.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.details.data.mappers.AdvertParamsMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AdvertParamsMapperDefinition : Function2<Scope, ParametersHolder, AdvertParamsMapper> {

    override fun invoke(p1: Scope, p2: ParametersHolder): AdvertParamsMapper {
        return AdvertParamsMapper()
    }
}
