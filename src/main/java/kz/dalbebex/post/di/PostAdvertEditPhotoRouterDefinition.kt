/*
 * Koin definition that instantiates PostAdvertEditPhotoRouter directly; it resolves nothing from
 * the scope and reads no injection parameters.
 */
package kz.dalbebex.post.di


import kz.dalbebex.post.presentation.photo.PostAdvertEditPhotoRouter

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PostAdvertEditPhotoRouterDefinition :
    Function2<Scope, ParametersHolder, PostAdvertEditPhotoRouter> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): PostAdvertEditPhotoRouter {
        return PostAdvertEditPhotoRouter()
    }
}
