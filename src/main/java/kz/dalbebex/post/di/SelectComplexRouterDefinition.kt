/*
 * Koin definition building a SelectComplexRouter from the complex presentation package; nothing is
 * taken from the scope or parameters.
 */
package kz.dalbebex.post.di


import kz.dalbebex.complex.presentation.select.SelectComplexRouter

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SelectComplexRouterDefinition :
    Function2<Scope, ParametersHolder, SelectComplexRouter> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SelectComplexRouter {
        return SelectComplexRouter()
    }
}
