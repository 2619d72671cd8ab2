/*
 * Koin definition that builds an AddressMapRouter with no dependencies, ignoring both the scope
 * and any parameters passed at injection.
 */
package kz.dalbebex.post.di


import kz.dalbebex.post.presentation.address.AddressMapRouter

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AddressMapRouterDefinition : Function2<Scope, ParametersHolder, AddressMapRouter> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): AddressMapRouter {
        return AddressMapRouter()
    }
}
