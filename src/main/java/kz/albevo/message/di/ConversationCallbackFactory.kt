/*
 * Supplies a ConversationCallback by passing the Koin scope to a lambda given at construction.
 * Injection parameters are ignored, so the lambda's return value is the result.
 */
package kz.albevo.message.di

import kz.albevo.message.conversation.domain.ConversationCallback

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ConversationCallbackFactory(
    private val conversationCallback: (scope: Scope) -> ConversationCallback,
) : Factory<ConversationCallback>() {

    override fun create(
        scope: Scope,
        parameters: ParametersHolder
    ): ConversationCallback {
        return conversationCallback.invoke(scope)
    }
}
