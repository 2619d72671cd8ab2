/*
 * Declares the Koin definitions for the main activity and home screen: five view models plus the
 * repositories, recorder, router and use case they draw on. Koin runs each definition block
 * lazily, on the first request for that type, so a missing binding or misspelled qualifier only
 * fails at runtime. Types bound with single are shared across the whole container, while factory
 * types are rebuilt on every request. MainActivityViewModel is the only definition here that needs
 * values passed in by the caller.
 */
package kz.dalbebex.di

import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import androidx.lifecycle.MutableLiveData
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.authentication.domain.UserRepository
import kz.albevo.domain.FirstLaunchRepository
import kz.albevo.fetcher.Fetcher
import kz.albevo.message.domain.NewMessagesCountListener
import kz.albevo.network.model.Auth
import kz.albevo.permissions.domain.PushNotificationPermissionRepository
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.accountverification.analytics.AccountVerificationEventHandler
import kz.dalbebex.accountverification.form.domain.OpenAccountVerificationFormUseCase
import kz.dalbebex.advert.create.domain.analytics.SelectAdvertCategoryEventLogger
import kz.dalbebex.api.bff.BffApi
import kz.dalbebex.cabinet.badges.domain.useCases.CabinetBadgeUpdateUseCase
import kz.dalbebex.cabinet.domain.usecase.CabinetUseCase
import kz.dalbebex.categorylist.SelectCategoryViewModel
import kz.dalbebex.categorylist.data.DefaultCategoryListRepository
import kz.dalbebex.categorylist.domain.CategoryListRepository
import kz.dalbebex.deeplink.domain.DeeplinkSearchQueryRepository
import kz.dalbebex.favorites.complex.domain.ComplexFavoritesRepository
import kz.dalbebex.launcher.LauncherRouter
import kz.dalbebex.locale.domain.ClearCacheNotifier
import kz.dalbebex.main.data.DefaultHomeSearchResultRepository
import kz.dalbebex.main.data.DefaultNotesRepository
import kz.dalbebex.main.domain.HomeSearchResultRepository
import kz.dalbebex.main.domain.NotesRepository
import kz.dalbebex.main.domain.SearchQueryUseCase
import kz.dalbebex.main.presentation.FragmentHomeMainViewModel
import kz.dalbebex.main.presentation.MainActivitySharedViewModel
import kz.dalbebex.main.presentation.MainActivityViewModel
import kz.dalbebex.main.presentation.flow.viewmodel.HomeFlowViewModel
import kz.dalbebex.main.presentation.model.MainTransferData
import kz.dalbebex.main.presentation.navigation.recorder.DefaultTabScreenFlowRecorder
import kz.dalbebex.main.presentation.navigation.recorder.TabScreenFlowRecorder
import kz.dalbebex.main.presentation.router.MainActivityRouter
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.permissions.domain.PermissionRepository
import kz.dalbebex.region.domain.repository.RegionRepository
import kz.dalbebex.region.domain.repository.SelectedRegionRepository
import kz.dalbebex.search.presentation.SearchDataFactory
import kz.dalbebex.searchcomplex.domain.SearchComplexQueryRepository
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.observer.Observable

/**
 * Must be listed in the module set given to startKoin, or none of these bindings can be resolved.
 */
val mainModule = module {
    viewModel {
        // Unnamed arguments match the constructor by position, so their order must follow the
        // constructor's parameter order; the named ones can go in any order.
        FragmentHomeMainViewModel(
            get(HomeSearchResultRepository::class),
            get(UserRepository::class),
            get(CoroutineContextProvider::class),
            get(CabinetUseCase::class),
            get(ResourceManager::class),
            get(AnalyticsFacade::class),
            selectedRegionRepository = get(SelectedRegionRepository::class),
            fetcher = get(Fetcher::class),
            notesRepository = get(NotesRepository::class)
        )
    }
    // The destructured parameter means the caller must supply a MainTransferData through
    // parametersOf when requesting this view model; without it, resolution fails.
    viewModel { (data: MainTransferData) ->
        val deeplinkUri = data.deeplinkUri
        // The first three constructor arguments come from the caller's transfer data rather than
        // from the container, so each request can carry a different deep link and starting tab.
        val mainScreenDeeplink = data.isMainScreenDeeplink
        val selectedBottomTab = data.selectedBottomTab
        // This constructor takes twenty-one positional arguments, so reordering any dependency
        // means reordering this list to match.
        MainActivityViewModel(
            deeplinkUri,
            mainScreenDeeplink,
            selectedBottomTab,
            get(RegionRepository::class),
            get(CredentialStorage::class),
            get(TabScreenFlowRecorder::class),
            get(SearchComplexQueryRepository::class),
            get(CabinetBadgeUpdateUseCase::class),
            get(FirstLaunchRepository::class),
            get(LauncherRouter::class),
            get(SelectAdvertCategoryEventLogger::class),
            get(CoroutineContextProvider::class),
            getProperty("web_view_endpoint_url"),
            get(MutableLiveData::class, named("STORAGE_COUNT_UPDATED_LIVE_DATA")),
            get(NewMessagesCountListener::class),
            get(SearchQueryUseCase::class),
            get(SearchDataFactory::class),
            get(ComplexFavoritesRepository::class),
            get(AnalyticsFacade::class),
            get(PermissionRepository::class),
            get(PushNotificationPermissionRepository::class)
        )
    }
    viewModel {
        // The Observable is looked up by its string qualifier; the name must match the definition
        // registered with that qualifier exactly.
        MainActivitySharedViewModel(
            get(Auth::class),
            get(AccountVerificationEventHandler::class),
            get(OpenAccountVerificationFormUseCase::class),
            get(Observable::class, named("phone_confirmation_success_observable"))
        )
    }
    viewModel {
        SelectCategoryViewModel(
            get(CategoryListRepository::class),
            get(CoroutineContextProvider::class)
        )
    }
    viewModel {
        // Reads the same property key as MainActivityViewModel, so both receive the same endpoint
        // value, which must be set in the Koin properties before either is created.
        HomeFlowViewModel(
            getProperty("web_view_endpoint_url")
        )
    }
    // As a single, every view model asking for HomeSearchResultRepository shares this one
    // instance.
    single<HomeSearchResultRepository> {
        DefaultHomeSearchResultRepository(get(BffApi::class), get(AbstractExceptionFactory::class))
    }

    single<CategoryListRepository> {
        // A single, so any state this repository keeps is shared by every consumer.
        DefaultCategoryListRepository(
            get(BffApi::class),
            get(ResourceManager::class),
            get(AbstractExceptionFactory::class),
            get(ClearCacheNotifier::class)
        )
    }

    // A single, so every consumer shares one recorder instance.
    single<TabScreenFlowRecorder> {
        DefaultTabScreenFlowRecorder()
    }

    // Bound with factory, so each request yields a new router with no state carried over.
    factory { MainActivityRouter() }
    // A new use case is built on every request; only its repository comes from the container.
    factory { SearchQueryUseCase(get(DeeplinkSearchQueryRepository::class)) }
    // The three bare get() calls take their types from the constructor's parameters.
    // androidApplication() requires that an Android context was supplied when Koin started.
    single<NotesRepository> { DefaultNotesRepository(androidApplication(), get(), get(), get()) }
}
