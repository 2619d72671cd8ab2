/*
 * Koin definition that returns a new MessageQueueObservable; sharing depends on how the definition
 * is registered.
 */
package kz.albevo.message.di

import kz.albevo.message.data.MessageQueueObservable

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MessageQueueObservableDefinition : (Scope, ParametersHolder) -> MessageQueueObservable {
    override fun invoke(scope: Scope, it: ParametersHolder): MessageQueueObservable =
        MessageQueueObservable()
}
