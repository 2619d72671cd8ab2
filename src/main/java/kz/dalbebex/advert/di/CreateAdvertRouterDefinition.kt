/*
 * Koin definition that builds CreateAdvertRouter from one scope-resolved fetcher dependency.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.create.presentation.CreateAdvertRouter

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CreateAdvertRouterDefinition : Function2<Scope, ParametersHolder, CreateAdvertRouter> {
    /**
     * The fetcher is the only dependency, and the parameters are ignored.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ) = CreateAdvertRouter(fetcher = scope.get())
}
