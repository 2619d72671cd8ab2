/*
 * Koin definition that builds the A/B test values provider from a fetcher and an object mapper,
 * both resolved from the scope by type.
 */
package kz.dalbebex.di

import kz.dalbebex.abtest.AbTestValuesProvider
import kz.dalbebex.abtest.DefaultAbTestValuesProvider

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AbTestValuesProviderDefinition : Function2<Scope, ParametersHolder, AbTestValuesProvider> {
    /**
     * Caller-supplied parameters are ignored, so every input comes from the scope.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): AbTestValuesProvider {
        return DefaultAbTestValuesProvider(
            fetcher = scope.get(),
            objectMapper = scope.get()
        )
    }
}
