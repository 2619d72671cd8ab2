/*
 * Supplies LoadPhotoDescriptionUseCase to Koin, resolving the parameters repository and resource
 * manager from the scope. Because it is a class rather than an object, an instance must be created
 * to serve as the definition.
 */
package kz.dalbebex.post.di

import kz.dalbebex.post.domain.photos.LoadPhotoDescriptionUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class LoadPhotoDescriptionUseCaseDefinition : Function2<Scope, ParametersHolder, LoadPhotoDescriptionUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LoadPhotoDescriptionUseCase {
        return LoadPhotoDescriptionUseCase(
            postParametersRepository = scope.get(),
            resourceManager = scope.get(),
        )
    }
}
