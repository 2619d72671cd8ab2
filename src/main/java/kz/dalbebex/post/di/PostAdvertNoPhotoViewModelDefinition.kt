/*
 * Koin definition for PostAdvertNoPhotoViewModel that resolves an event logger and a photo
 * description use case from the scope and passes them by name. Runtime parameters are ignored.
 */
package kz.dalbebex.post.di

import kz.dalbebex.advert.create.domain.analytics.CreateAdvertEventLogger
import kz.dalbebex.post.domain.photos.LoadPhotoDescriptionUseCase
import kz.dalbebex.post.presentation.photo.PostAdvertNoPhotoViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("LocalVariableName")
internal object PostAdvertNoPhotoViewModelDefinition : Function2<Scope, ParametersHolder, PostAdvertNoPhotoViewModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): PostAdvertNoPhotoViewModel {
        val postAdvertLogger: CreateAdvertEventLogger = scope.get()
        val loadPhotoDescriptionUseCase: LoadPhotoDescriptionUseCase = scope.get()

        // Named arguments keep the wiring correct even if the constructor's parameters are
        // reordered.
        return PostAdvertNoPhotoViewModel(
            createAdvertEventLogger = postAdvertLogger,
            loadPhotoDescriptionUseCase = loadPhotoDescriptionUseCase
        );
    }
}
