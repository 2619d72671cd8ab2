/*
 * Builds a MessageComponentDataFactory from the image size provider and a GeoPoint, both taken
 * from the scope. The parameters holder is ignored, so any parameters a get passes have no effect.
 */
package kz.albevo.message.di

import kz.albevo.location.domain.model.GeoPoint
import kz.albevo.message.conversation.domain.MessageImageSizeProvider
import kz.albevo.message.conversation.messages_list.domain.MessageComponentDataFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MessageModuleComponentDataFactory : (Scope, ParametersHolder) -> MessageComponentDataFactory {
    override fun invoke(scope: Scope, it: ParametersHolder): MessageComponentDataFactory {
        return MessageComponentDataFactory(
            scope.get<MessageImageSizeProvider>(),
            scope.get<GeoPoint>()
        )
    }
}
