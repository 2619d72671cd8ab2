/*
 * Koin factory function that creates an AdvertDetailsTitleProvider with its one dependency
 * resolved by type from the scope; call parameters are not read.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.details.presentation.AdvertDetailsTitleProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AdvertDetailsTitleProviderDefinition : Function2<Scope, ParametersHolder, AdvertDetailsTitleProvider> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AdvertDetailsTitleProvider {
        return AdvertDetailsTitleProvider(scope.get())
    }
}
