/*
 * Koin definition for PostAdvertPhotoViewModel that mixes caller-supplied parameters with scope
 * lookups. Index 0 of the ParametersHolder carries the photos already added, index 1 carries the
 * SavedStateHandle, and the remaining five collaborators come from the scope. All of them are
 * passed by name.
 */
package kz.dalbebex.post.di

import androidx.lifecycle.SavedStateHandle
import kz.dalbebex.advert.create.domain.analytics.CreateAdvertErrorProvider
import kz.dalbebex.advert.create.domain.analytics.CreateAdvertEventLogger
import kz.dalbebex.advert.create.domain.repository.PhotoRepository
import kz.dalbebex.post.domain.LocalAdvertRepository
import kz.dalbebex.post.domain.photos.LoadPhotoDescriptionUseCase
import kz.dalbebex.post.presentation.photo.PostAdvertPhotoViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("LocalVariableName")
internal object PostAdvertPhotoViewModelDefinition : Function2<Scope, ParametersHolder, PostAdvertPhotoViewModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): PostAdvertPhotoViewModel {
        // Callers must pass the SavedStateHandle second. If index 1 is absent or of another type,
        // elementAt throws and the view model is not created.
        val args_savedStateHandle: SavedStateHandle = it.elementAt(1, SavedStateHandle::class)
        val photoRepository: PhotoRepository = scope.get()
        val localAdvertRepository: LocalAdvertRepository = scope.get()
        val errorProvider: CreateAdvertErrorProvider = scope.get()
        val postAdvertEventLogger: CreateAdvertEventLogger = scope.get()
        val loadPhotoDescriptionUseCase: LoadPhotoDescriptionUseCase = scope.get()

        return PostAdvertPhotoViewModel(
            // the list's element type is taken from the constructor parameter
            addedPhotos = it.elementAt(0, List::class),
            savedStateHandle = args_savedStateHandle,
            photoRepository = photoRepository,
            advertRepository = localAdvertRepository,
            createAdvertErrorProvider = errorProvider,
            createAdvertEventLogger = postAdvertEventLogger,
            loadPhotoDescriptionUseCase = loadPhotoDescriptionUseCase
        );
    }
}
