/*
 * Koin definition creating a PostAdvertAddContactsRouter; the router's constructor takes no
 * arguments, so the scope and parameters go unused.
 */
package kz.dalbebex.post.di


import kz.dalbebex.post.presentation.contacts.add.PostAdvertAddContactsRouter

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PostAdvertAddContactsRouterDefinition :
    Function2<Scope, ParametersHolder, PostAdvertAddContactsRouter> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): PostAdvertAddContactsRouter {
        return PostAdvertAddContactsRouter()
    }
}
