/*
 * Koin definition object that creates a new ComplexMapRouter on every invoke, using neither the
 * scope nor any passed parameters.
 */
package kz.dalbebex.di

import kz.dalbebex.complex.results.map.presentation.router.ComplexMapRouter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ComplexMapRouterDefinition : (Scope, ParametersHolder) -> ComplexMapRouter {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ComplexMapRouter {
        return ComplexMapRouter()
    }
}
