package kz.dalbebex.advert.di

import kz.dalbebex.advert.create.domain.CreateAdvertInteractor
import kz.dalbebex.advert.create.domain.CreateAdvertUseCase
import kz.dalbebex.advert.create.domain.RequestMapDataInteractor
import kz.dalbebex.advert.create.domain.validation.CreateAdvertValidationInteractor
import kz.dalbebex.advert.create.presentation.CreateAdvertViewModel
import kz.dalbebex.advert.create.presentation.ExceptionMessageFactory
import kz.dalbebex.advert.create.presentation.map.DefaultPostAdvertMapManager
import kz.dalbebex.advert.create.presentation.map.PostAdvertMapManager
import kz.dalbebex.advert.create.presentation.map.PostAdvertMapRouter
import kz.dalbebex.analytics.domain.DalbebexEventParameterFactory
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val advertCreateModule = module {
    // Scoped through Koin's viewModel DSL, so the instance survives configuration changes like any
    // AndroidX ViewModel.
    viewModel {
        CreateAdvertViewModel(
            postContactInteractor = get(),
            createAdvertInteractor = get(),
            validationInteractor = get(),
            dispatcherProvider = get(),
            requestMapDataInteractor = get(),
            exceptionMessageFactory = get(),
            resourceManager = get(),
            jsonSerializer = get(),
            advertServiceRepository = get(),
            advertAppRepository = get(),
            serviceHelper = get(),
            userRepository = get()
        )
    }

    factory {
        ExceptionMessageFactory(
            resourceManager = get()
        )
    }

    // Bound to the application context rather than an activity, so the router never holds a
    // destroyed activity.
    factory<PostAdvertMapRouter> {
        PostAdvertMapRouter(
            androidApplication()
        )
    }

    // Registered as a factory, so each injection builds a fresh map manager; map state is not
    // shared between screens.
    factory<PostAdvertMapManager> {
        DefaultPostAdvertMapManager(
            defaultZoom = get(),
            cameraPositionFactory = get(),
            geoPointFactory = get(),
            userLocationView = get(),
            placemarkFactory = get()
        )
    }

    // Registered as single, so every consumer in the application shares one validator instance and
    // whatever state it holds for as long as Koin runs.
    single {
        CreateAdvertValidationInteractor(
            advertMainParametersRepository = get(),
            advertCategoryRepository = get(),
            userDataRepository = get(),
            advertAddressRepository = get(),
            createAdvertRepository = get(),
            userRepository = get(),
            formValidator = get(),
            postContactInteractor = get()
        )
    }

    // Arguments are matched by position against the constructor, so reordering its parameters or
    // adding one shifts every get(). The fourteenth argument is resolved by the
    // "key_decorator_user_property_sender" qualifier, so an unqualified binding of that type is
    // not used there.
    single { CreateAdvertInteractor(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(named("key_decorator_user_property_sender")), get(), get(), get(), get()) }

    factory<DalbebexEventParameterFactory> { DalbebexEventParameterFactory() }

    single {
        RequestMapDataInteractor(
            advertAddressRepository = get(),
            selectedStreetsRepository = get(),
            searchMapObjectPointRepository = get(),
            regionRepository = get()
        )
    }

    single {
        CreateAdvertUseCase(
            advertMainParametersRepository = get(),
            advertAddressRepository = get(),
            advertPhotosRepository = get(),
            createAdvertRepository = get(),
            userRepository = get()
        )
    }
}

val advertServicesModule = module {
}

/**
 * Qualifier names for named() lookups; a definition and its lookup must use the same string.
 */
const val PACKAGE_PURCHASED_OBSERVABLE = "package_purchased_observable"
const val POST_ADVERT_MAP_MANAGER = "post_advert_map_manager"
const val SETTINGS_PREF_KEY = "settings_pref_key"
