/*
 * Creates DefaultDisplaySizeProvider from the resources object that the scope resolves by type, so
 * a matching binding must exist when this runs. The parameters are unused.
 */
package kz.dalbebex.di

import kz.dalbebex.utils.DefaultDisplaySizeProvider
import kz.dalbebex.utils.DisplaySizeProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * A definition for creating and providing [DisplaySizeProvider].
 */
internal object DisplaySizeProviderDefinition : Function2<Scope, ParametersHolder, DisplaySizeProvider> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DisplaySizeProvider = DefaultDisplaySizeProvider(
        resources = scope.get()
    )
}
