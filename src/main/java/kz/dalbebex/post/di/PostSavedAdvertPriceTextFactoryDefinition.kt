/*
 * Koin definition that assembles the saved-advert price text factory from two scope-resolved
 * dependencies, the local advert repository and the resource manager, each looked up by its
 * declared parameter type.
 */
package kz.dalbebex.post.di


import kz.dalbebex.post.presentation.saved.PostSavedAdvertPriceTextFactory

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PostSavedAdvertPriceTextFactoryDefinition :
    Function2<Scope, ParametersHolder, PostSavedAdvertPriceTextFactory> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): PostSavedAdvertPriceTextFactory {
        return PostSavedAdvertPriceTextFactory(
            localAdvertRepository = scope.get(),
            resourceManager = scope.get()
        )
    }
}
