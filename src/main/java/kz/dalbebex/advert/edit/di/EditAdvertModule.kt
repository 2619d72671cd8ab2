/*
 * Koin module that wires the advert-editing feature: its routers, repositories, use cases,
 * analytics facades and five view models. The screen data, edit and params repositories are
 * singletons, so every view model that injects them shares one instance and its state. The photo
 * repository, routers, use cases and facades are built fresh on each request. View models receive
 * runtime arguments through Koin's destructured parameter lambdas, and two of them pass an event
 * origin on to their analytics facade with parametersOf.
 */
package kz.dalbebex.advert.edit.di

import androidx.lifecycle.SavedStateHandle
import java.io.File
import kz.dalbebex.advert.edit.data.AdvertEditResponseMapper
import kz.dalbebex.advert.edit.data.DefaultEditAdvertParamsRepository
import kz.dalbebex.advert.edit.data.DefaultEditAdvertPhotoRepository
import kz.dalbebex.advert.edit.data.DefaultEditAdvertRepository
import kz.dalbebex.advert.edit.data.DefaultEditAdvertScreenDataRepository
import kz.dalbebex.advert.edit.data.DefaultScreenDataToAdvertParamsMatcher
import kz.dalbebex.advert.edit.domain.ScreenDataToAdvertParamsMatcher
import kz.dalbebex.advert.edit.domain.logger.EditAdvertAnalyticsFacade
import kz.dalbebex.advert.edit.domain.logger.EditAdvertPhotoAnalyticsFacade
import kz.dalbebex.advert.edit.domain.model.EditAdvertScreenParams
import kz.dalbebex.advert.edit.domain.repository.EditAdvertParamsRepository
import kz.dalbebex.advert.edit.domain.repository.EditAdvertPhotoRepository
import kz.dalbebex.advert.edit.domain.repository.EditAdvertRepository
import kz.dalbebex.advert.edit.domain.repository.EditAdvertScreenDataRepository
import kz.dalbebex.advert.edit.domain.usecase.EditAdvertPhotoUseCase
import kz.dalbebex.advert.edit.domain.usecase.EditAdvertUseCase
import kz.dalbebex.advert.edit.domain.usecase.GetEditCoordinatesUseCase
import kz.dalbebex.advert.edit.domain.usecase.GetScreenDataWithParamsUseCase
import kz.dalbebex.advert.edit.presentation.EditAdvertRouter
import kz.dalbebex.advert.edit.presentation.EditAdvertViewModel
import kz.dalbebex.advert.edit.presentation.address.EditAdvertAddressRouter
import kz.dalbebex.advert.edit.presentation.address.EditAdvertAddressViewModel
import kz.dalbebex.advert.edit.presentation.address.SelectedComplexParamFactory
import kz.dalbebex.advert.edit.presentation.contacts.EditAdvertContactsRouter
import kz.dalbebex.advert.edit.presentation.contacts.EditAdvertContactsViewModel
import kz.dalbebex.advert.edit.presentation.model.EditAdvertViewModelParams
import kz.dalbebex.advert.edit.presentation.parameters.EditAdvertParametersRouter
import kz.dalbebex.advert.edit.presentation.parameters.EditAdvertParametersViewModel
import kz.dalbebex.advert.edit.presentation.photo.EditAdvertPhotoRouter
import kz.dalbebex.advert.edit.presentation.photo.EditAdvertPhotoViewModel
import kz.dalbebex.ui.dialog.infoviewdialog.InfoViewDialogRouter
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Public qualifier name for the photo directory binding; consumers must resolve it with
 * named(EDIT_ADVERT_PHOTOS_DIR), since an unqualified File lookup does not match that binding.
 */
const val EDIT_ADVERT_PHOTOS_DIR = "edit_advert_photos_dir"

/**
 * Subfolder name appended to the app cache directory, giving cacheDir/edit_advert_photos.
 */
private const val PHOTOS_PATH = "edit_advert_photos"

val editAdvertModule = module {
    factory { EditAdvertAddressRouter() }
    factory { EditAdvertContactsRouter() }
    factory { EditAdvertParametersRouter() }
    factory { EditAdvertPhotoRouter() }
    factory { InfoViewDialogRouter() }

    // Singleton scope means the loaded screen data is held in one shared instance for the whole
    // Koin context.
    single<EditAdvertScreenDataRepository> {
        DefaultEditAdvertScreenDataRepository(get(), get())
    }
    single<EditAdvertRepository> {
        // The response mapper is constructed inline here instead of being resolved from Koin.
        DefaultEditAdvertRepository(get(), get(), AdvertEditResponseMapper())
    }
    // Every view model below that takes editAdvertParamsRepository gets this same instance, so
    // parameter edits made on one screen are visible to the others.
    single<EditAdvertParamsRepository> { DefaultEditAdvertParamsRepository() }
    // Factory scope gives each injection point its own photo repository instance.
    factory<EditAdvertPhotoRepository> {
        DefaultEditAdvertPhotoRepository(get(), get(), get(), get())
    }
    // Declared as a factory, so each resolution builds a new File and checks the directory again.
    factory(named(EDIT_ADVERT_PHOTOS_DIR)) {
        File(
            androidContext().cacheDir.toString() + File.separator + PHOTOS_PATH
        ).apply {
            // mkdir creates only this last path segment; that is enough because the parent is the
            // cache directory that Android provides.
            if (!exists()) mkdir()
        }
    }

    factory { EditAdvertRouter() }
    // The caller must supply EditAdvertViewModelParams through parametersOf. Its eventOrigin is
    // forwarded to the analytics facade factory further down in this module.
    viewModel { (params: EditAdvertViewModelParams) ->
        EditAdvertViewModel(
            editAdvertViewModelParams = params,
            editAdvertRepository = get(),
            editAdvertScreenDataRepository = get(),
            editAdvertParamsRepository = get(),
            advertServiceRepository = get(),
            editAdvertUseCase = get(),
            editAdvertAnalyticsFacade = get { parametersOf(params.eventOrigin) },
            serviceHelper = get(),
            objectMapper = get(),
            resourceManager = get(),
            advertAppRepository = get()
        )
    }

    // The parameters and address view models both take EditAdvertScreenParams from the caller and
    // share the screen-data use case and the params repository.
    viewModel { (params: EditAdvertScreenParams) ->
        EditAdvertParametersViewModel(
            editAdvertScreenParams = params,
            getScreenDataWithParamsUseCase = get(),
            editAdvertParamsRepository = get(),
            parameterViewFactory = get()
        )
    }

    viewModel { (params: EditAdvertScreenParams) ->
        EditAdvertAddressViewModel(
            editAdvertScreenParams = params,
            getScreenDataWithParamsUseCase = get(),
            getEditCoordinatesUseCase = get(),
            regionRepository = get(),
            resourceManager = get(),
            selectedComplexParamFactory = get(),
            editAdvertParamsRepository = get()
        )
    }
    factory { SelectedComplexParamFactory() }
    factory { GetEditCoordinatesUseCase(get(), get()) }

    // The SavedStateHandle is not resolved from Koin; the caller must pass it as the single
    // parameter.
    viewModel { (savedStateHandle: SavedStateHandle) ->
        EditAdvertContactsViewModel(
            postContactInteractor = get(),
            phoneSelectionCountObservable = get(),
            editAdvertRepository = get(),
            simplePhoneNumberFormatter = get(),
            editAdvertParamsRepository = get(),
            savedStateHandle = savedStateHandle
        )
    }

    // The eventOrigin string passed by the caller is the only runtime parameter, and it is used
    // solely to build the photo analytics facade.
    viewModel { (eventOrigin: String) ->
        EditAdvertPhotoViewModel(
            resourceManager = get(),
            createAdvertErrorProvider = get(),
            photoRepository = get(),
            editAdvertRepository = get(),
            editAdvertParamsRepository = get(),
            editAdvertScreenDataRepository = get(),
            editAdvertPhotoAnalyticsFacade = get {
                // Forwards the origin into the EditAdvertPhotoAnalyticsFacade factory, which reads
                // it as its first destructured parameter.
                parametersOf(eventOrigin)
            }
        )
    }

    factory {
        GetScreenDataWithParamsUseCase(get(), get(), get(), get())
    }

    // Binds the matcher interface to its default implementation, so that requests for the
    // interface type resolve to it.
    factory<ScreenDataToAdvertParamsMatcher> { DefaultScreenDataToAdvertParamsMatcher() }
    factory { EditAdvertUseCase(get(), get(), get()) }
    factory { EditAdvertPhotoUseCase(get(), get(), get()) }
    // This facade factory needs an eventOrigin parameter on every lookup; resolving it without
    // parametersOf fails.
    factory { (eventOrigin: String) ->
        EditAdvertAnalyticsFacade(eventOrigin, get(), get(), get())
    }
    // Same pattern as the factory above: the origin is supplied by the photo view model
    // definition.
    factory { (eventOrigin: String) ->
        EditAdvertPhotoAnalyticsFacade(eventOrigin, get(), get())
    }
}
