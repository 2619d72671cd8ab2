/*
 * Wraps one ConversationSource in a Koin ParametersHolder, so it can be supplied as an injection
 * parameter when a dependency is resolved.
 */
package kz.albevo.message.conversation.presentation

import kz.albevo.message.conversation.presentation.model.ConversationSource

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

private class ConversationSourceParametersProvider(
    private val conversationSource: ConversationSource
) : () -> ParametersHolder {
    /**
     * A new holder is built on each call, always from the same stored source.
     */
    override fun invoke(): ParametersHolder {
        return parametersOf(conversationSource)
    }
}
