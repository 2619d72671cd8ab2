/*
 * Builds the Koin module that wires the photo picker's data sources, repositories, use cases,
 * routers, intent factory and three view models. The caller supplies the file provider authorities
 * as a lambda that runs inside the Koin scope. View models take their PhotoPickerConfig and
 * SavedStateHandle as injection parameters, and everything else is resolved through get().
 */
package kz.albevo.photopicker.di

import androidx.lifecycle.SavedStateHandle
import kz.albevo.photopicker.data.DefaultPermissionRepository
import kz.albevo.photopicker.data.DefaultPhotoRepository
import kz.albevo.photopicker.data.DefaultStorageAvailabilityRepository
import kz.albevo.photopicker.data.FileLocalDataSource
import kz.albevo.photopicker.data.PhotoLocalDataSource
import kz.albevo.photopicker.domain.StorageAvailabilityRepository
import kz.albevo.photopicker.domain.model.PhotoPickerConfig
import kz.albevo.photopicker.domain.repository.PermissionRepository
import kz.albevo.photopicker.domain.repository.PhotoRepository
import kz.albevo.photopicker.domain.usecase.CheckPickerAbilityUseCase
import kz.albevo.photopicker.domain.usecase.LoadPhotosUseCase
import kz.albevo.photopicker.photoviewer.presentation.PhotoViewerRouter
import kz.albevo.photopicker.presentation.IntentFactory
import kz.albevo.photopicker.presentation.PermissionFactoryResolver
import kz.albevo.photopicker.presentation.PhotoPickerV2ViewModel
import kz.albevo.photopicker.presentation.PhotoPickerViewModel
import kz.albevo.photopicker.presentation.PickerAbilityViewModel
import kz.albevo.photopicker.presentation.router.ExternalChoosePhotoRouter
import kz.albevo.photopicker.presentation.router.PhotoPickerRouter
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * The authorities lambda is not run here. It runs only when FileLocalDataSource is first created,
 * so it may itself resolve dependencies from the scope.
 */
internal fun photoPickerModule(
    photoFileProviderAuthorities: Scope.() -> String,
) = module {

    // Declared as single, so every DefaultPhotoRepository shares one FileLocalDataSource for the
    // app's lifetime.
    single {
        FileLocalDataSource(
            context = androidApplication(),
            photoFileProviderAuthorities = photoFileProviderAuthorities()
        )
    }

    // Each resolution creates a new repository. Its PhotoLocalDataSource is constructed inline, so
    // it is a separate instance from the one the PhotoLocalDataSource factory below provides.
    factory<PhotoRepository> {
        DefaultPhotoRepository(
            localDataSource = PhotoLocalDataSource(context = androidApplication()),
            fileLocalDataSource = get(),
        )
    }

    factory { LoadPhotosUseCase(photoRepository = get()) }

    factory<PhotoPickerRouter> { PhotoPickerRouter() }

    factory<ExternalChoosePhotoRouter> { ExternalChoosePhotoRouter() }

    factory<PhotoViewerRouter> { PhotoViewerRouter() }

    factory<CheckPickerAbilityUseCase> { CheckPickerAbilityUseCase(get()) }

    factory<StorageAvailabilityRepository> { DefaultStorageAvailabilityRepository(get()) }

    factory<PhotoLocalDataSource> { PhotoLocalDataSource(context = androidApplication()) }

    factory { IntentFactory(context = androidApplication()) }

    // Koin destructures parametersOf by position, so callers must pass the config first and the
    // handle second. Swapped or missing values fail at runtime.
    viewModel { (config: PhotoPickerConfig, handle: SavedStateHandle) ->
        PhotoPickerViewModel(
            savedStateHandle = handle,
            photoPickerConfig = config,
            loadPhotosUseCase = get()
        )
    }

    factory<PermissionRepository> { DefaultPermissionRepository(androidApplication()) }

    factory { PermissionFactoryResolver() }

    // Uses the same positional parameters as the first view model, with the camera permission
    // string fixed here.
    viewModel { (config: PhotoPickerConfig, handle: SavedStateHandle) ->
        PhotoPickerV2ViewModel(
            savedStateHandle = handle,
            cameraPermission = android.Manifest.permission.CAMERA,
            photoPickerConfig = config,
            loadPhotosUseCase = get(),
            photoRepository = get(),
            permissionRepository = get()
        )
    }

    // Takes only the SavedStateHandle as a parameter.
    viewModel { (handle: SavedStateHandle) ->
        PickerAbilityViewModel(
            savedStateHandle = handle,
            checkPickerAbilityUseCase = get()
        )
    }

}
