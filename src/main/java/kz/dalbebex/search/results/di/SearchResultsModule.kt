/*
 * Wires the search-results feature into Koin: the results list, the map screen, the advert bottom
 * sheet and the cluster list view models, plus the repositories, mappers and map helpers they pull
 * in. View models and most helpers are factories, so each injection builds a fresh object. Only
 * the analytics factory, the clusters repository and the map-params observable are singles. The
 * observable is shared state: the results and map view models both resolve it by the same
 * qualifier, so they hold one instance. The map view model also passes its SearchModel down to its
 * event handler through parametersOf.
 */
package kz.dalbebex.search.results.di

import androidx.lifecycle.SavedStateHandle
import kz.dalbebex.advert.data.AdvertLoadExceptionFactory
import kz.dalbebex.nps.domain.NpsEventHandler
import kz.dalbebex.search.SearchResultsAnalyticsFactory
import kz.dalbebex.search.presentation.SearchDataFactory
import kz.dalbebex.search.presentation.SearchDataMapper
import kz.dalbebex.search.presentation.DefaultSearchDataFactory
import kz.dalbebex.search.presentation.model.MapSearchParamsWrapper
import kz.dalbebex.search.presentation.model.SearchModel
import kz.dalbebex.search.results.DefaultSearchResultsRepository
import kz.dalbebex.search.results.SearchResultNpsViewController
import kz.dalbebex.search.results.SearchResultsRepository
import kz.dalbebex.search.results.SearchResultsViewModel
import kz.dalbebex.search.results.clusters.data.DefaultAdvertClustersRepository
import kz.dalbebex.search.results.clusters.domain.AdvertClustersRepository
import kz.dalbebex.search.results.clusters.presentation.AdvertClustersRouter
import kz.dalbebex.search.results.clusters.presentation.AdvertClustersViewModel
import kz.dalbebex.search.results.clusters.presentation.model.ClusterItemData
import kz.dalbebex.search.results.map.data.ApiAdvertClustersMapper
import kz.dalbebex.search.results.map.data.DefaultSearchMapRepository
import kz.dalbebex.search.results.map.domain.SearchMapRepository
import kz.dalbebex.search.results.map.presentation.AdvertClustersLayer
import kz.dalbebex.search.results.map.presentation.AdvertsMapEventHandler
import kz.dalbebex.search.results.map.presentation.DefaultAdvertClustersLayer
import kz.dalbebex.search.results.map.presentation.DefaultMapSearchParams
import kz.dalbebex.search.results.map.presentation.DefaultSearchAdvertsMapManager
import kz.dalbebex.search.results.map.presentation.ErrorTextFactory
import kz.dalbebex.search.results.map.presentation.MapSearchParams
import kz.dalbebex.search.results.map.presentation.SearchAdvertsMapManager
import kz.dalbebex.search.results.map.presentation.view.AdvertBottomSheetArgs
import kz.dalbebex.search.results.map.presentation.view.AdvertBottomSheetViewModel
import kz.dalbebex.search.results.map.presentation.view.SearchMapViewModel
import kz.dalbebex.search.results.presentation.router.SearchResultRouter
import kz.dalbebex.utils.observer.DefaultObservable
import kz.dalbebex.utils.observer.Observable
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Each unqualified get() is resolved by type when the object is first created, so a dependency
 * with no matching definition fails then, not when this module is loaded.
 */
val searchResultsModule = module {

    // Takes no runtime parameters; its observable comes from the named single below, so it is the
    // same instance the map view model receives.
    viewModel {
        SearchResultsViewModel(
            searchResultsRepository = get(),
            analyticsFacade = get(),
            searchResultsAnalyticsFactory = get(),
            fetcher = get(),
            mapSearchParamsWrapperObserver = get(named(MAP_SEARCH_PARAMS_WRAPPER_OBSERVABLE)),
            contextProvider = get(),
            adMobParamsProvider = get(),
            selectedRegionRepository = get(),
        )
    }

    // Callers must pass a SearchModel as the first parameter. It is forwarded with parametersOf to
    // the AdvertsMapEventHandler factory, which takes it back out as its own first parameter.
    viewModel<SearchMapViewModel> { (searchModel: SearchModel) ->
        SearchMapViewModel(
            searchMapRepository = get(),
            loadCrimeIncidentsUseCase = get(),
            mapSearchParamsWrapperObserver = get(named(MAP_SEARCH_PARAMS_WRAPPER_OBSERVABLE)),
            advertsMapEventHandler = get { parametersOf(searchModel) },
            coroutineContextProvider = get(),
        )
    }

    // The favorites observable is looked up by a literal name rather than a shared constant, so
    // the string must match its definition character for character.
    viewModel<AdvertBottomSheetViewModel> { (args: AdvertBottomSheetArgs) ->
        AdvertBottomSheetViewModel(
            arguments = args,
            advertRepository = get(),
            favoritesRepository = get(),
            favoriteAnalyticsFacade = get(),
            notesRepository = get(),
            ownerInfoRepository = get(),
            getAdvertsWithViewCountUseCase = get(),
            addAdvertToFavoritesUseCase = get(),
            removeAdvertFromFavoritesUseCase = get(),
            favoritesActionObservable = get(named("favorites_action_observable")),
            errorTextFactory = get(),
            connectionStatusProvider = get(),
            resourceManager = get(),
            credentialStorage = get(),
            notesAnalyticsFacade = get(),
        )
    }

    // Koin hands out parameters by position, so callers must pass the ClusterItemData first and
    // the SavedStateHandle second; swapping them fails the typed destructuring.
    viewModel<AdvertClustersViewModel> { (clusterItemData: ClusterItemData, savedStateHandle: SavedStateHandle) ->
        AdvertClustersViewModel(
            clusterItemData = clusterItemData,
            advertClustersRepository = get(),
            analyticsFacade = get(),
            searchResultsAnalyticsFactory = get(),
            getAdvertsWithViewCountUseCase = get(),
            favoritesActionObservable = get(named("favorites_action_observable")),
            addAdvertToFavoritesUseCase = get(),
            removeAdvertFromFavoritesUseCase = get(),
            notesRepository = get(),
            crashlytics = get(),
            connectionStatusProvider = get(),
            resourceManager = get(),
            credentialStorage = get(),
            notesAnalyticsFacade = get(),
            favoriteAnalyticsFacade = get(),
            savedStateHandle = savedStateHandle,
        )
    }

    // Declared as a single, so the results and cluster view models share one instance built with
    // the same objectMapper.
    single { SearchResultsAnalyticsFactory(objectMapper = get()) }

    // A single, so every cluster view model works against the same repository instance for as long
    // as this Koin context lives.
    single<AdvertClustersRepository> {
        DefaultAdvertClustersRepository(
            dbFavorites = get(),
            getOwnerInfoUseCase = get(),
            advertsApp = get(),
            exceptionFactory = get(),
        )
    }

    // Generic arguments are erased at runtime, so only the qualifier separates this definition
    // from other Observable bindings. The nullable type argument lets the stream carry null
    // values.
    single<Observable<MapSearchParamsWrapper?>>(named(MAP_SEARCH_PARAMS_WRAPPER_OBSERVABLE)) {
        DefaultObservable<MapSearchParamsWrapper?>()
    }

    // A factory, so each consumer gets its own ErrorTextFactory over the shared resource manager.
    factory<ErrorTextFactory> {
        ErrorTextFactory(resourceManager = get())
    }

    factory<SearchResultsRepository> {
        DefaultSearchResultsRepository(
            bffApi = get(),
            exceptionFactory = get(),
        )
    }

    // Built without dependencies, and a new mapper is created each time the map repository is
    // resolved.
    factory<ApiAdvertClustersMapper> { ApiAdvertClustersMapper() }

    factory<SearchMapRepository> {
        DefaultSearchMapRepository(
            appApi = get(),
            dalbebexApi = get(),
            apiAdvertClustersMapper = get(),
            resourceManager = get(),
            exceptionFactory = get(),
        )
    }

    factory { AdvertClustersRouter() }

    factory { SearchResultRouter() }

    factory { SearchDataMapper(objectMapper = get()) }

    factory<SearchDataFactory> {
        DefaultSearchDataFactory(
            categoryRepository = get(),
            searchDataMapper = get(),
            resourceManager = get(),
        )
    }

    factory<AdvertClustersLayer> { DefaultAdvertClustersLayer() }

    factory<MapSearchParams> { DefaultMapSearchParams() }

    // Consumers must request it with the SEARCH_ADVERTS_MAP_MANAGER qualifier. Because the
    // clusters layer and the search params are factories, each manager gets its own fresh
    // DefaultAdvertClustersLayer and DefaultMapSearchParams.
    factory<SearchAdvertsMapManager>(named(SEARCH_ADVERTS_MAP_MANAGER)) {
        DefaultSearchAdvertsMapManager(
            mapZoom = get(),
            mapCameraPosition = get(),
            locationGeoPointFactory = get(),
            userLocationView = get(),
            crimeLayer = get(),
            advertClustersLayer = get(),
            mapSearchParams = get(),
        )
    }

    // Expects exactly one SearchModel parameter, supplied by the map view model definition above;
    // resolving it without parameters makes the destructuring fail.
    factory { (model: SearchModel) ->
        AdvertsMapEventHandler(
            searchModel = model,
            analyticsFacade = get(),
        )
    }

    // Parameters are positional: the analytics source string first, then the SearchModel.
    factory { (analyticsSource: String, searchModel: SearchModel) ->
        SearchResultNpsViewController(
            source = analyticsSource,
            searchModel = searchModel,
            npsEventHandler = get(),
        )
    }

    factory { NpsEventHandler(analyticsFacade = get()) }

    // A factory, so every resolution creates a new AdvertLoadExceptionFactory.
    factory { AdvertLoadExceptionFactory() }
}

/**
 * One constant serves as both the definition qualifier and the lookup key, which keeps the single
 * and its two consumers in step.
 */
const val MAP_SEARCH_PARAMS_WRAPPER_OBSERVABLE = "map_search_params_wrapper_observable"

/**
 * Qualifier under which the map manager factory is registered and must be requested.
 */
const val SEARCH_ADVERTS_MAP_MANAGER = "search_adverts_map_manager"
