/*
 * Provides a Koin definition that builds MapComponentViewDataFactory from the application context
 * plus two dependencies resolved by type from the scope.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.details.presentation.component.map.MapComponentViewDataFactory
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MapComponentViewDataFactoryDefinition : Function2<Scope, ParametersHolder, MapComponentViewDataFactory> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MapComponentViewDataFactory {
        // androidApplication() needs an Application registered with Koin at startup; without one,
        // this call throws and the factory is not built.
        return MapComponentViewDataFactory(
            appContext = scope.androidApplication(),
            resourcesManager = scope.get(),
            webViewAvailabilityProvider = scope.get()
        )
    }
}
