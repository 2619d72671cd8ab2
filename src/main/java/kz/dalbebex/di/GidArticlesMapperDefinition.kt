/*
 * Koin factory function that creates a GidArticlesMapper with no arguments, ignoring both the
 * scope and the call parameters.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.details.data.mappers.GidArticlesMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GidArticlesMapperDefinition : Function2<Scope, ParametersHolder, GidArticlesMapper> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GidArticlesMapper {
        return GidArticlesMapper()
    }
}
