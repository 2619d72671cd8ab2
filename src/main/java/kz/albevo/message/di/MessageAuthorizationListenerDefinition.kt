/*
 * Koin factory that creates a new DefaultMessageAuthorizationListener and exposes it as
 * MessageAuthorizationListener.
 */
package kz.albevo.message.di

import kz.albevo.message.data.DefaultMessageAuthorizationListener
import kz.albevo.message.domain.MessageAuthorizationListener

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MessageAuthorizationListenerDefinition : Function2<Scope, ParametersHolder, MessageAuthorizationListener> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): MessageAuthorizationListener {
        // The listener takes no dependencies, so neither the scope nor the parameters are used.
        return DefaultMessageAuthorizationListener()
    }
}
