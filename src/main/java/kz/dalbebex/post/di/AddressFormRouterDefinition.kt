/*
 * Koin definition that builds a new AddressFormRouter with no dependencies, ignoring both the
 * scope and any resolution parameters.
 */
package kz.dalbebex.post.di

import kz.dalbebex.post.presentation.address.AddressFormRouter

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AddressFormRouterDefinition : Function2<Scope, ParametersHolder, AddressFormRouter> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AddressFormRouter {
        return AddressFormRouter()
    }
}
