/*
 * Provides message image sizes through a DefaultMessageImageSizeProvider built with the resources
 * object from the Koin scope, so creation fails if the scope has no such binding.
 */
package kz.albevo.message.di

import kz.albevo.message.conversation.domain.MessageImageSizeProvider
import kz.albevo.message.conversation.presentation.common.DefaultMessageImageSizeProvider

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MessageImageSizeProviderFactory : Factory<MessageImageSizeProvider>() {
    override fun create(scope: Scope, parameters: ParametersHolder): MessageImageSizeProvider {
        return DefaultMessageImageSizeProvider(
            resources = scope.get(),
        )
    }
}
