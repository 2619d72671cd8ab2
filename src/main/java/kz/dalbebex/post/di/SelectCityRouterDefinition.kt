/*
 * Koin definition that builds a new SelectCityRouter with no dependencies, ignoring both the scope
 * and the resolution parameters.
 */
package kz.dalbebex.post.di

import kz.dalbebex.post.presentation.address.SelectCityRouter

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SelectCityRouterDefinition : Function2<Scope, ParametersHolder, SelectCityRouter> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SelectCityRouter {
        return SelectCityRouter()
    }
}
