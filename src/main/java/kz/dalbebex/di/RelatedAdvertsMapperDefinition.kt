/*
 * Koin definition that constructs a RelatedAdvertsMapper. It has no dependencies, so neither the
 * scope nor the parameters are used.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.details.data.mappers.RelatedAdvertsMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RelatedAdvertsMapperDefinition : (Scope, ParametersHolder) -> RelatedAdvertsMapper {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RelatedAdvertsMapper {
        return RelatedAdvertsMapper()
    }

}
