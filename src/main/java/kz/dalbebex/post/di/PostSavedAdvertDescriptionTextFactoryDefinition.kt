/*
 * Koin definition for the saved-advert description text factory.
 */
package kz.dalbebex.post.di


import kz.dalbebex.post.presentation.saved.PostSavedAdvertDescriptionTextFactory

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PostSavedAdvertDescriptionTextFactoryDefinition :
    Function2<Scope, ParametersHolder, PostSavedAdvertDescriptionTextFactory> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): PostSavedAdvertDescriptionTextFactory {
        // Both the local advert repository and the resource manager are resolved from the scope by
        // the constructor's parameter types, so each needs a binding reachable from that scope.
        return PostSavedAdvertDescriptionTextFactory(
            localAdvertRepository = scope.get(),
            resourceManager = scope.get()
        )
    }
}
