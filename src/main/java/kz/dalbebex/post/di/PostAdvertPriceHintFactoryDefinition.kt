/*
 * Koin definition that builds PostAdvertPriceHintFactory from the scope's ResourceManager and
 * LocalAdvertRepository, passed by name. Runtime parameters are ignored.
 */
package kz.dalbebex.post.di

import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.post.domain.LocalAdvertRepository
import kz.dalbebex.post.presentation.price.PostAdvertPriceHintFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("LocalVariableName")
internal object PostAdvertPriceHintFactoryDefinition : Function2<Scope, ParametersHolder, PostAdvertPriceHintFactory> {
    override fun invoke(scope: Scope, it: ParametersHolder): PostAdvertPriceHintFactory {
        // If either lookup fails, so does any definition that asks the scope for this factory,
        // such as the one for the price view model.
        val resourceManager: ResourceManager = scope.get()
        val localAdvertRepository: LocalAdvertRepository = scope.get()

        return PostAdvertPriceHintFactory(
            resourceManager = resourceManager,
            advertRepository = localAdvertRepository
        )
    }
}
