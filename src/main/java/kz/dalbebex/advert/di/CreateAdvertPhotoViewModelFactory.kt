/*
 * Koin definition that builds the photo-step view model for advert creation from four
 * dependencies, each resolved from the scope by its parameter type.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.create.presentation.steps.photo.CreateAdvertPhotoViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CreateAdvertPhotoViewModelFactory : (Scope, ParametersHolder) -> CreateAdvertPhotoViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): CreateAdvertPhotoViewModel =
        CreateAdvertPhotoViewModel(
            interactor = scope.get(),
            coroutineContextProvider = scope.get(),
            createAdvertErrorProvider = scope.get(),
            createAdvertEventLogger = scope.get()
        )
}
