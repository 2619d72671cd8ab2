package kz.dalbebex.advert.di

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewmodel.MutableCreationExtras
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
import kz.dalbebex.analytics.domain.DalbebexEventParameterFactory
import kz.dalbebex.db.DBCategories
import kz.dalbebex.region.ComplexViewModel
import kz.dalbebex.region.RegionFragmentViewModel
import kz.dalbebex.region.domain.repository.RegionRepository
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Koin resolves each get() lazily when the definition is first requested, so the order of
 * declarations here does not matter. A type requested but not declared anywhere fails only at that
 * moment, at runtime.
 */
val advertCreateModule = module {

    // This is a factory, so every injection builds a new view model. Any state that must outlive
    // one instance belongs in the single-scoped interactor below.
    factory {
        // MutableCreationExtras() is created empty on every call, so this view model never
        // receives extras from the hosting owner.
        CreateAdvertViewModel(
            createAdvertInteractor = get(),
            createAdvertUseCase = get(),
            photoRepository = get(),
            extras = MutableCreationExtras(),
            editAdvertUseCase = get(),
            editUserUseCase = get(),
            searchMapObjectPointRepository = get(),
            eventParameterFactory = get(),
            notificationAnalyticsProvider = get(),
            router = get(),
            validationInteractor = get(),
            stringProvider = get(),
            selectedCategoryProvider = get(),
            exceptionMessageFactory = get(),
            viewState = get(),
            resourceProvider = get(),
            categoriesFactory = get(),
            analyticsValuesFactory = get(),
            dalbebexAnalytics = get(),
            createAdvertViewModelAnalytics = get(),
            postAdvertStateHandler = get(),
        )
    }
    factory {
        CreateAdvertContactsViewModel(
            router = get(),
            eventParameterFactory = get(),
            userDataFlowDataSource = get(),
            phoneMask = get(),
            createAdvertInteractor = get(),
            screenshotRepository = get(),
            selectedCategoryProvider = get(),
            analyticsValuesFactory = get(),
            dalbebexAnalytics = get(),
            notificationAnalyticsProvider = get(),
            errorProvider = get(),
        )
    }
    factory {
        CreateAdvertParametersViewModel(
            router = get(),
            dalbebexEventParameterFactory = get(),
            createAdvertInteractor = get(),
            analyticsValuesFactory = get(),
            dalbebexAnalytics = get(),
            notificationAnalyticsProvider = get(),
            errorProvider = get(),
        )
    }
    // This receives androidContext() twice, as both applicationContext and context. Both resolve
    // to the same application context registered with Koin, not to an Activity.
    factory {
        CreateAdvertPhotoViewModel(
            router = get(),
            createAdvertInteractor = get(),
            createAdvertDataProvider = get(),
            photoProcessor = get(),
            dalbebexEventParameterFactory = get(),
            applicationContext = androidContext(),
            analyticsValuesFactory = get(),
            dalbebexAnalytics = get(),
            postAdvertStateProvider = get(),
            context = androidContext(),
            dispatcherProvider = get(),
        )
    }
    factory {
        CreateAdvertAddressViewModel(
            router = get(),
            searchMapObjectPointRepository = get(),
            eventParameterFactory = get(),
            selectedStreetsRepository = get(),
            analyticsValuesFactory = get(),
            dalbebexAnalytics = get(),
            createAdvertInteractor = get(),
            searchManagerProvider = get(),
        )
    }
    // SavedStateHandle() is built empty here rather than taken from a ViewModelStoreOwner. Values
    // written to it are therefore not restored after process death, and each factory call starts
    // with no saved keys.
    factory {
        PostAdvertMapViewModel(
            analyticsValuesFactory = get(),
            dalbebexAnalytics = get(),
            dalbebexEventParameterFactory = get(),
            postAdvertMapDataProvider = get(),
            savedStateHandle = SavedStateHandle(),
            router = get(),
            postAdvertMapManager = get(named("post_advert_map_manager")),
            errorProvider = get(),
        )
    }
    // This also uses an empty SavedStateHandle, so it carries the same restore limitation as the
    // map view model.
    factory {
        SelectCategoryBottomSheetViewModel(
            errorProvider = get(),
            dbCategories = get(),
            stringProvider = get(),
            favoriteCategoriesRepository = get(),
            selectCategoryStateHandler = get(),
            categoriesFactory = get(),
            secondCategoriesFactory = get(),
            savedStateHandle = SavedStateHandle(),
            createAdvertDataProvider = get(),
            coroutineHandler = get(),
            onSelectionLazy = get(),
            context = androidContext(),
            dispatcherProvider = get(),
            analyticsValuesFactory = get(),
            dalbebexAnalytics = get(),
        )
    }
    // This is a factory, but getSharedPreferences returns the platform's cached instance for the
    // same name. Repeated resolution therefore yields one shared preferences object. MODE_PRIVATE
    // limits the file to this app's uid.
    factory (named("settings_pref_key")) {
        androidApplication().getSharedPreferences(
            PREF_KEY, Context.MODE_PRIVATE
        )
    }
    // The router, the map router and the map manager all read the same "settings_pref_key"
    // preferences. A key written by one is visible to the others.
    factory {
        CreateAdvertRouter(
            context = androidContext(),
            sharedPrefs = get(named("settings_pref_key")),
            adsAppAnalytics = get(),
            childRouter = get(),
        )
    }
    factory {
        PostAdvertMapRouter(
            sharedPrefs = get(named("settings_pref_key")),
            dalbebexMapStartAddress = get(),
            embeddedCityNameProvider = get(),
        )
    }
    factory(named("post_advert_map_manager")) {
        PostAdvertMapManager(
            sharedPrefs = get(named("settings_pref_key")),
            dalbebexMapStartAddress = get()
        )
    }
    // This is a single, so validation state lives for the whole process and is shared by every
    // step screen. It depends on the single CreateAdvertInteractor, so both always see the same
    // advert draft.
    single {
        CreateAdvertValidationInteractor(
            createAdvertInteractor = get(),
            createAdvertValidationInteractorAnalytics = get(),
            validationInteractorInput = get(),
            errorProvider = get(),
        )
    }
    // This single holds the draft shared by the contacts, parameters, photo and address steps. Its
    // dependencies CreateAdvertViewState and CreateAdvertDataState are factories, but this
    // interactor captures only the instance built at its first resolution and keeps it for the
    // process lifetime. Other consumers of those factories get separate objects.
    single {
        CreateAdvertInteractor(
            dalbebexAnalytics = get(),
            selectedCategoryProvider = get(),
            stringProvider = get(),
            createAdvertViewState = get(),
            advertRepository = get(),
            mapDataInteractor = get(),
            userDataRepository = get(),
            advertCategoryRepository = get(),
            dalbebexExceptionFactory = get(),
            dataState = get(),
            visiblePhoneFlowDataSource = get(),
            advertIdProvider = get(),
            categoriesFactory = get(),
            userPhotoDataSource = get(),
            resourceProvider = get(),
            postAdvertStateProvider = get(),
            subjectMapData = get(named("postAdvertMapData")),
        )
    }
    // This is a factory, so each consumer gets its own parameter factory. The visible-phone flag
    // is looked up by the qualifier "PostAdvertMapData", which is matched as an exact,
    // case-sensitive string.
    factory {
        DalbebexEventParameterFactory(
            phoneOwner = get(),
            isUserVisiblePhoneNumber = get(named("PostAdvertMapData")),
            selectedCategoryProvider = get(),
        )
    }
    single {
        RequestMapDataInteractor(
            dalbebexMapStartAddress = get(),
            dalbebexMapPolygonsRepository = get()
        )
    }
    single {
        CreateAdvertUseCase(
            advertRepository = get(),
            onAdvertCreatedEventBus = get(),
            advertCategoryRepository = get(),
        )
    }
    single {
        EditAdvertUseCase(
            editAdvertRepository = get(),
            editAdvertEventBus = get(),
        )
    }
    single {
        EditUserUseCase(
            userDataRepository = get(),
            eventBus = get(),
        )
    }
    single {
        AdvertCategoryRepository(
            dispatcherProvider = get(),
            advertsApi = get(),
        )
    }
    // The resources object is taken once, when the singleton is created. A later configuration or
    // locale change does not refresh it inside this repository.
    single {
        CreateAdvertRepository(
            dbAdverts = get(),
            resource = androidContext().resources,
            dispatcherProvider = get(),
            oneTimeDefaultDispatcher = get(),
            advertsApi = get(),
            newUserApi = get(),
            advertsObjectPointsRepository = get(),
            advertPolygonsRepository = get(),
            categoriesFactory = get(),
            advertDataMapper = get(),
            userDataMapper = get(),
        )
    }
    single {
        UserDataRepository(
            localDataSource = get(),
            remoteDataSource = get(),
            eventManager = get(),
            userDataMapper = get(),
            userDataValidator = get(),
            dispatcherProvider = get(),
        )
    }
    // This is a single, so region data and its cache are shared between RegionFragmentViewModel
    // and ComplexViewModel for the process lifetime.
    single {
        RegionRepository(
            dispatcherProvider = get(),
            dbCommon = get(),
            cacheInvalidateInteractor = get(),
            cities = get(),
            citiesDataSource = get(),
            cityDataMapper = get(),
            polygonRemoteDataSource = get(),
        )
    }
    factory { RegionFragmentViewModel(regionRepository = get()) }
    // This uses a fresh, empty SavedStateHandle, as the other view models in this module do.
    factory {
        ComplexViewModel(
            regionInteractor = get(),
            dalbebexAnalytics = get(),
            rateRepository = get(),
            savedStateHandle = SavedStateHandle(),
            analyticsValuesFactory = get(),
            coroutineHandler = get(),
            dalbebexEventParameterFactory = get(),
            adsAppPreferences = get(),
            complexViewStateHandler = get(),
        )
    }
    // This is a single holding androidContext(), which is the application context, so keeping it
    // for the process lifetime does not retain an Activity.
    single {
        PhotoProcessor(
            context = androidContext(),
            bitmapProcessor = get(),
            httpPfDataMapper = get(),
            fileProcessor = get(),
            photoRepository = get(),
        )
    }
    // The ContentResolver comes from the application context, so it is valid for the whole
    // process.
    single {
        UriDocumentAdapter(
            contentResolver = androidContext().contentResolver
        )
    }
    single {
        FileStorageRepository(
            context = androidContext(),
            dbUserOld = get(),
        )
    }
    single {
        AdvertMainParametersRepository(
            dbAdverts = get(),
            categoryId = get(),
            selectedSubCategory = get(),
            advertsApi = get(),
        )
    }
    single {
        AdvertAddressRepository(
            dbUserOld = get(),
            newUserApi = get(),
            mapFragmentEventSubject = get(),
            rate = get(),
            advertsObjectPointsRepository = get(),
            dispatcherProvider = get()
        )
    }
    single {
        AdvertPhotosRepository(
            dbUserOld = get(),
            newUserApi = get(),
            dispatcherProvider = get(),
        )
    }
    single {
        PhotoRepository(
            dbUserOld = get(),
            newUserApi = get(),
            dispatcherProvider = get(),
        )
    }
    single {
        SearchManagerProvider(
            context = androidContext()
        )
    }
    single {
        SearchMapObjectPointRepository(
            dbDataSource = get(),
            searchAvailableInteractor = get(),
            advertsApi = get(),
            dispatcherProvider = get(),
        )
    }
    single {
        SelectedStreetsRepository(
            dbSearchHistory = get(),
            dispatcherProvider = get(),
        )
    }
    // This is a single, so one category database helper serves the whole app. The locale is
    // resolved once, at first creation, and stays fixed after that.
    single {
        DBCategories(
            dispatcherProvider = get(),
            locale = get(),
            categoryResourceProvider = get(),
            dbInfoVersion = get(),
            db = get(),
            context = androidContext(),
        )
    }
    single {
        ScoreViewRepository(
            dbUserOld = get(),
            dispatcherProvider = get(),
            scoreViewMapper = get(),
        )
    }
    single {
        SearchRequestDataSource(
            newUserApi = get(),
        )
    }
    single {
        SeenRequestDataSource(
            newUserApi = get(),
        )
    }
    single {
        ScoreViewStateDataSource(
            appPref = get(),
        )
    }
    // This is a factory, but the single CreateAdvertInteractor keeps the first instance it
    // receives. Other injections, such as the one into CreateAdvertViewModel, receive separate
    // objects unless that view model reads state through the interactor.
    factory {
        CreateAdvertViewState(
            context = androidContext()
        )
    }
    factory {
        FormValidator()
    }
    factory {
        ValidationErrorFactory(
            resources = androidContext().resources
        )
    }
    factory {
        CreateAdvertErrorProvider(
            errorTracker = get(),
            dalbebexCrashAnalytics = get(),
        )
    }
    // Each resolution returns a new, empty state object. Only the copy held by the single
    // interactor persists across steps.
    factory {
        CreateAdvertDataState()
    }
    factory {
        ExceptionMessageFactory(
            context = androidContext()
        )
    }
    factory {
        CategoriesFactory(
            categoryResourceProvider = get(),
        )
    }
    factory {
        AdvertsApp()
    }
}
