/*
 * Koin definition that builds a PostAdvertContactsFlowRouter with no constructor arguments, so the
 * scope and resolution parameters are both left unused.
 */
package kz.dalbebex.post.di

import kz.dalbebex.post.presentation.contacts.PostAdvertContactsFlowRouter

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PostAdvertContactsFlowRouterDefinition : Function2<Scope, ParametersHolder, PostAdvertContactsFlowRouter> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PostAdvertContactsFlowRouter {
        return PostAdvertContactsFlowRouter()
    }
}
