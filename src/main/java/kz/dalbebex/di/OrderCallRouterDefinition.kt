/*
 * Provides a Koin definition that returns a new OrderCallRouter on each invocation; the router
 * takes no dependencies and the parameters holder is ignored.
 */
package kz.dalbebex.di

import kz.dalbebex.ordercall.presentation.OrderCallRouter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OrderCallRouterDefinition : Function2<Scope, ParametersHolder, OrderCallRouter> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): OrderCallRouter {
        return OrderCallRouter()
    }
}
