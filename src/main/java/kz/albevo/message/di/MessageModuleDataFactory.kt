/*
 * Builds a MessageDataFactory from the component data factory and the ResourceManager, both taken
 * from the scope on every call. Any parameters passed by the get are ignored.
 */
package kz.albevo.message.di

import kz.albevo.message.conversation.messages_list.domain.MessageComponentDataFactory
import kz.albevo.message.conversation.messages_list.domain.MessageDataFactory
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MessageModuleDataFactory : (Scope, ParametersHolder) -> MessageDataFactory {
    override fun invoke(scope: Scope, it: ParametersHolder): MessageDataFactory {
        return MessageDataFactory(
            scope.get<MessageComponentDataFactory>(),
            scope.get<ResourceManager>()
        )
    }
}
