/*
 * Turns a function from Scope to MessagePhotoPlaceHolderFactory, supplied at construction, into a
 * Koin definition. The placeholder factory can then be chosen or built by the code that creates
 * this object.
 */
package kz.albevo.message.di

import kz.albevo.message.domain.MessagePhotoPlaceHolderFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Обертка для выполнения постороннего кода в момент получения зависимости [MessagePhotoPlaceHolderFactory]
 */
internal class MessagePhotoPlaceHolderFactoryDefinition(
    private val messagePhotoPlaceHolderFactory: (scope: Scope) -> MessagePhotoPlaceHolderFactory
) : (Scope, ParametersHolder) -> MessagePhotoPlaceHolderFactory {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): MessagePhotoPlaceHolderFactory {
        // Forwards only the scope to the stored function on each call, so injection-time
        // parameters never reach the factory.
        return messagePhotoPlaceHolderFactory.invoke(scope)
    }
}
