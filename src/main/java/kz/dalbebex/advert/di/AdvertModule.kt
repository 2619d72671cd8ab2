/*
 * Declares two Koin modules, one for the advert creation flow and one for the advert services web
 * screen, mapping each interface or class to how its instance is built and how long it lives. A
 * viewModel binding is tied to the requesting screen's ViewModel store, a single is built once and
 * shared by every consumer, and a factory builds a new object on each lookup. Constructor
 * arguments come from get(), which resolves by type across all loaded modules. Three bindings also
 * need a string qualifier, taken from the constants at the end.
 */
package kz.dalbebex.advert.di

import android.content.SharedPreferences
import kz.dalbebex.advert.create.data.CreateAdvertDataState
import kz.dalbebex.advert.create.data.UriDocumentAdapter
import kz.dalbebex.advert.create.domain.CreateAdvertInteractor
import kz.dalbebex.advert.create.domain.CreateAdvertUseCase
import kz.dalbebex.advert.create.domain.EditAdvertUseCase
import kz.dalbebex.advert.create.domain.EditUserUseCase
import kz.dalbebex.advert.create.domain.PhotoProcessor
import kz.dalbebex.advert.create.domain.RequestMapDataInteractor
import kz.dalbebex.advert.create.domain.SearchManagerProvider
import kz.dalbebex.advert.create.domain.analytics.CreateAdvertErrorProvider
import kz.dalbebex.advert.create.domain.repository.AdvertAddressRepository
import kz.dalbebex.advert.create.domain.repository.AdvertCategoryRepository
import kz.dalbebex.advert.create.domain.repository.AdvertMainParametersRepository
import kz.dalbebex.advert.create.domain.repository.AdvertPhotosRepository
import kz.dalbebex.advert.create.domain.repository.CreateAdvertRepository
import kz.dalbebex.advert.create.domain.repository.FileStorageRepository
import kz.dalbebex.advert.create.domain.repository.PhotoRepository
import kz.dalbebex.advert.create.domain.repository.SearchMapObjectPointRepository
import kz.dalbebex.advert.create.domain.repository.SelectedStreetsRepository
import kz.dalbebex.advert.create.domain.repository.UserDataRepository
import kz.dalbebex.advert.create.domain.validation.CreateAdvertValidationInteractor
import kz.dalbebex.advert.create.domain.validation.FormValidator
import kz.dalbebex.advert.create.domain.validation.ValidationErrorFactory
import kz.dalbebex.advert.create.presentation.CreateAdvertRouter
import kz.dalbebex.advert.create.presentation.CreateAdvertViewModel
import kz.dalbebex.advert.create.presentation.CreateAdvertViewState
import kz.dalbebex.advert.create.presentation.ExceptionMessageFactory
import kz.dalbebex.advert.create.presentation.map.DefaultPostAdvertMapManager
import kz.dalbebex.advert.create.presentation.map.PostAdvertMapManager
import kz.dalbebex.advert.create.presentation.map.PostAdvertMapRouter
import kz.dalbebex.advert.create.presentation.map.PostAdvertMapViewModel
import kz.dalbebex.advert.create.presentation.selectcategory.CategoriesFactory
import kz.dalbebex.advert.create.presentation.selectcategory.SelectCategoryBottomSheetViewModel
import kz.dalbebex.advert.create.presentation.steps.address.CreateAdvertAddressViewModel
import kz.dalbebex.advert.create.presentation.steps.contacts.CreateAdvertContactsViewModel
import kz.dalbebex.advert.create.presentation.steps.parameters.CreateAdvertParametersViewModel
import kz.dalbebex.advert.create.presentation.steps.photo.CreateAdvertPhotoViewModel
import kz.dalbebex.advert.data.AdvertsApp
import kz.dalbebex.advert.detail.data.ScoreViewStateDataSource
import kz.dalbebex.advert.detail.data.SearchRequestDataSource
import kz.dalbebex.advert.detail.data.SeenRequestDataSource
import kz.dalbebex.advert.detail.domain.ScoreViewRepository
import kz.dalbebex.advert.services.webview.data.PhoneModelProvider
import kz.dalbebex.advert.services.webview.data.PromotionRequestDataSource
import kz.dalbebex.advert.services.webview.domain.PromotionAnalyticsRepository
import kz.dalbebex.advert.services.webview.domain.PromotionRequestRepository
import kz.dalbebex.advert.services.webview.domain.SubmitFreeAdClickedUseCase
import kz.dalbebex.advert.services.webview.presentation.AdvertServicesRouter
import kz.dalbebex.advert.services.webview.presentation.AdvertServicesWebClient
import kz.dalbebex.advert.services.webview.presentation.AdvertServicesWebJsCallback
import kz.dalbebex.advert.services.webview.presentation.AdvertServicesWebViewModel
import kz.dalbebex.analytics.domain.DalbebexEventParameterFactory
import kz.dalbebex.db.DBCategories
import kz.dalbebex.region.ComplexViewModel
import kz.dalbebex.region.RegionFragmentViewModel
import kz.dalbebex.region.domain.repository.RegionRepository
import kz.dalbebex.utils.observer.Observable
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Koin resolves each get() at first lookup, not at declaration, so bindings can depend on ones
 * declared later, as RequestMapDataInteractor depends on RegionRepository.
 */
val advertCreateModule = module {
    // Named arguments let the constructor's parameter order change without touching this block,
    // but every listed dependency must be bound in some loaded module or creation fails at
    // runtime.
    viewModel {
        CreateAdvertViewModel(
            postContactInteractor = get(),
            createAdvertInteractor = get(),
            createAdvertValidationInteractor = get(),
            requestMapDataInteractor = get(),
            contextProvider = get(),
            exceptionMessageFactory = get(),
            resourceManager = get(),
            objectMapper = get(),
            advertServiceRepository = get(),
            advertAppRepository = get(),
            serviceHelper = get(),
            userRepository = get()
        )
    }
    // These step screens are bound as factory rather than viewModel, so each lookup gets a new
    // instance that is not kept in a ViewModel store.
    factory<CreateAdvertContactsViewModel>(definition = CreateAdvertContactsViewModelFactory)
    factory<CreateAdvertParametersViewModel>(definition = CreateAdvertParametersViewModelFactory)
    factory<CreateAdvertPhotoViewModel>(definition = CreateAdvertPhotoViewModelFactory)
    factory<CreateAdvertAddressViewModel>(definition = CreateAdvertAddressViewModelDefinition)
    factory<PostAdvertMapViewModel>(definition = PostAdvertMapViewModelDefinition)
    factory<SelectCategoryBottomSheetViewModel>(definition = SelectCategoryBottomSheetViewModelDefinition)
    factory<CreateAdvertRouter>(definition = CreateAdvertRouterDefinition)
    // The map router gets the Application context, not an Activity context.
    factory<PostAdvertMapRouter> {
        PostAdvertMapRouter(
            androidApplication()
        )
    }
    // Bound only under the POST_ADVERT_MAP_MANAGER qualifier, so a plain
    // get<PostAdvertMapManager>() without named(...) will not find it.
    factory<PostAdvertMapManager>(qualifier = named(POST_ADVERT_MAP_MANAGER)) {
        DefaultPostAdvertMapManager(
            mapZoom = get(),
            mapCameraPosition = get(),
            locationGeoPointFactory = get(),
            userLocationView = get(),
            mapPlacemarkFactory = get()
        )
    }
    // A single, so every consumer shares one validation interactor and any state it holds lasts as
    // long as the Koin container.
    single {
        CreateAdvertValidationInteractor(
            advertParametersRepository = get(),
            advertCategoryRepository = get(),
            userDataRepository = get(),
            advertAddressRepository = get(),
            createAdvertRepository = get(),
            userRepository = get(),
            formValidator = get(),
            postContactInteractor = get()
        )
    }
    // There are 18 positional get() calls, each typed by the constructor parameter it fills. Only
    // the 14th is bound by position: it must stay aligned with the parameter that takes the
    // "key_decorator_user_property_sender" binding, or Koin will look up the wrong type under that
    // qualifier.
    single { CreateAdvertInteractor(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(named("key_decorator_user_property_sender")), get(), get(), get(), get()) }
    // A factory with no dependencies, so each consumer gets its own instance.
    factory<DalbebexEventParameterFactory> { DalbebexEventParameterFactory() }
    // A shared interactor that combines the address, street, map point and region repositories to
    // supply map data.
    single {
        RequestMapDataInteractor(
            advertAddressRepository = get(),
            selectedStreetsRepository = get(),
            searchMapObjectPointRepository = get(),
            regionRepository = get()
        )
    }
    // Shared like the other interactors, so it sees the same repository instances that
    // CreateAdvertInteractor and validation use.
    single {
        CreateAdvertUseCase(
            advertParametersRepository = get(),
            advertAddressRepository = get(),
            advertPhotosRepository = get(),
            createAdvertRepository = get(),
            userRepository = get()
        )
    }
    // The repositories and data sources from here on are singles, so data written through one
    // consumer is seen by every other one.
    single<EditAdvertUseCase>(definition = EditAdvertUseCaseFactory)
    single<EditUserUseCase>(definition = EditUserUseCaseFactory)
    single<AdvertCategoryRepository>(definition = AdvertCategoryRepositoryFactory)
    single<CreateAdvertRepository>(definition = CreateAdvertRepositoryFactory)
    single<UserDataRepository>(definition = UserDataRepositoryFactory)
    single<RegionRepository>(definition = RegionRepositoryFactory)
    // These region screen view models are factories, like the step view models.
    factory<RegionFragmentViewModel>(definition = RegionFragmentViewModelFactory)
    factory<ComplexViewModel>(definition = ComplexViewModelFactory)
    single<PhotoProcessor>(definition = PhotoProcessorFactory)
    single<UriDocumentAdapter>(definition = UriDocumentAdapterFactory)
    // Koin keys bindings by class and type arguments are erased, so a request for
    // FileStorageRepository of any type argument resolves to this one binding.
    single<FileStorageRepository<*>>(definition = FileStorageRepositoryFactory)
    single<AdvertMainParametersRepository>(definition = AdvertMainParametersRepositoryFactory)
    single<AdvertAddressRepository>(definition = AdvertAddressRepositoryFactory)
    single<AdvertPhotosRepository>(definition = AdvertPhotosRepositoryFactory)
    single<PhotoRepository>(definition = PhotoRepositoryFactory)
    single<SearchManagerProvider>(definition = SearchManagerProviderFactory)
    single<SearchMapObjectPointRepository>(definition = SearchMapObjectPointRepositoryFactory)
    single<SelectedStreetsRepository>(definition = SelectedStreetsRepositoryFactory)
    single<DBCategories>(definition = DBCategoriesFactory)
    single<ScoreViewRepository>(definition = ScoreViewRepositoryFactory)
    single<SearchRequestDataSource>(definition = SearchRequestDataSourceFactory)
    single<SeenRequestDataSource>(definition = SeenRequestDataSourceFactory)
    single<ScoreViewStateDataSource>(definition = ScoreViewStateDataSourceFactory)
    // View state and data state are factories, so two consumers asking separately get different
    // objects and do not share their contents.
    factory<CreateAdvertViewState>(definition = CreateAdvertViewStateFactory)
    factory<FormValidator>(definition = FormValidatorFactory)
    factory<ValidationErrorFactory>(definition = ValidationErrorFactoryDefinition)
    factory<CreateAdvertErrorProvider>(definition = CreateAdvertErrorProviderDefinition)
    factory<CreateAdvertDataState>(definition = CreateAdvertDataStateDefinition)
    // Message and category factories are rebuilt per lookup. Nothing about them is shared between
    // screens.
    factory<ExceptionMessageFactory>(definition = ExceptionMessageFactoryDefinition)
    factory<CategoriesFactory>(definition = CategoriesFactoryDefinition)
    // A factory, so each lookup builds a new AdvertsApp.
    factory<AdvertsApp>(definition = AdvertsAppDefinition)
    // Bound only under the SETTINGS_PREF_KEY qualifier. An unqualified SharedPreferences request
    // does not match this binding.
    single<SharedPreferences>(qualifier = named(SETTINGS_PREF_KEY), definition = SharedPreferencesDefinition)
}

/**
 * Wires the services web screen: view model, promotion request repository and data source, JS
 * callback, router, web client and phone model provider.
 */
val advertServicesModule = module {
    // The only viewModel binding in this module, so it is kept in its owner's ViewModel store
    // across recreation.
    viewModel<AdvertServicesWebViewModel>(definition = AdvertServicesWebViewModelFactory)
    factory<PromotionRequestRepository>(definition = PromotionRequestRepositoryFactory)
    factory<PromotionRequestDataSource>(definition = PromotionRequestDataSourceFactory)
    factory<AdvertServicesWebJsCallback>(definition = AdvertServicesWebJsCallbackFactory)
    // The one single among the promotion bindings, so analytics state is shared while the request
    // repository and data source are rebuilt per lookup.
    single<PromotionAnalyticsRepository>(definition = PromotionAnalyticsRepositoryFactory)
    factory<SubmitFreeAdClickedUseCase>(definition = SubmitFreeAdClickedUseCaseFactory)
    factory<AdvertServicesRouter>(definition = AdvertServicesRouterFactory)
    // One app-wide observable, looked up only by this exact qualifier.
    single<Observable<Unit>>(qualifier = named(PACKAGE_PURCHASED_OBSERVABLE), definition = UnitObservableFactory)
    // A factory, so each lookup builds a new web client.
    factory<AdvertServicesWebClient>(definition = AdvertServicesWebClientFactory)
    factory<PhoneModelProvider>(definition = PhoneModelProviderFactory)
}

/**
 * Qualifier names used with named(...); binding and lookup must use the same string, so both
 * should go through these constants.
 */
const val PACKAGE_PURCHASED_OBSERVABLE = "package_purchased_observable"
/**
 * Used above to qualify the PostAdvertMapManager binding.
 */
const val POST_ADVERT_MAP_MANAGER = "post_advert_map_manager"
/**
 * Used as a Koin qualifier for the SharedPreferences binding. In this file it is not a preferences
 * file name.
 */
const val SETTINGS_PREF_KEY = "settings_pref_key"
