/*
 * Koin definition object that returns a new ComplexListRouter on each invoke, with no dependencies
 * taken from the scope or parameters.
 */
package kz.dalbebex.di

import kz.dalbebex.complex.results.presentation.router.ComplexListRouter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ComplexListRouterDefinition : (Scope, ParametersHolder) -> ComplexListRouter {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ComplexListRouter {
        return ComplexListRouter()
    }
}
