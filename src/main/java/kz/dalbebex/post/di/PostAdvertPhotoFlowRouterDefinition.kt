/*
 * Koin definition that answers every request with a newly constructed PostAdvertPhotoFlowRouter.
 * It reads nothing from the scope or from the passed parameters.
 */
package kz.dalbebex.post.di

import kz.dalbebex.post.presentation.photo.PostAdvertPhotoFlowRouter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("LocalVariableName")
internal object PostAdvertPhotoFlowRouterDefinition : Function2<Scope, ParametersHolder, PostAdvertPhotoFlowRouter> {
    override fun invoke(scope: Scope, it: ParametersHolder): PostAdvertPhotoFlowRouter {
        return PostAdvertPhotoFlowRouter();
    }
}
