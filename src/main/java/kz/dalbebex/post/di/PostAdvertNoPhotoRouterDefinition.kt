/*
 * Koin definition that answers every request with a newly constructed PostAdvertNoPhotoRouter,
 * using neither the scope nor the passed parameters.
 */
package kz.dalbebex.post.di

import kz.dalbebex.post.presentation.photo.PostAdvertNoPhotoRouter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("LocalVariableName")
internal object PostAdvertNoPhotoRouterDefinition : Function2<Scope, ParametersHolder, PostAdvertNoPhotoRouter> {
    override fun invoke(scope: Scope, it: ParametersHolder): PostAdvertNoPhotoRouter {
        return PostAdvertNoPhotoRouter();
    }
}
