/*
 * Declares a Koin module that wires the complex search, map, details and filter-selection objects.
 * Repositories, data sources, the status provider and four qualified observables are singles, so
 * every consumer shares one instance of each. Mappers, routers and most view models are factories,
 * built anew on each lookup. The observables are the shared state: the query repository and the
 * map and preview view models receive the same qualified instances, and that is what connects
 * them. Most bindings pass construction to definition objects, which receive the resolving scope
 * and the caller's parameters.
 */
package kz.dalbebex.di

import kz.dalbebex.complex.data.ComplexNetworkDataSource
import kz.dalbebex.complex.data.DefaultComplexSearchRepository
import kz.dalbebex.complex.data.mappers.ApiComplexMapMapper
import kz.dalbebex.complex.data.mappers.ApiComplexMapSearchMapper
import kz.dalbebex.complex.data.mappers.ApiComplexSearchMapper
import kz.dalbebex.complex.details.presentation.ComplexDetailViewModel
import kz.dalbebex.complex.details.presentation.ComplexDetailsRouter
import kz.dalbebex.complex.details.presentation.ComplexDetailsWebViewClient
import kz.dalbebex.complex.details.presentation.callback.ComplexDetailsJsCallBack
import kz.dalbebex.complex.domain.ComplexSearchRepository
import kz.dalbebex.complex.domain.ConvertQuickFilterParamsToQueryMapUseCase
import kz.dalbebex.complex.domain.SaveQuickFilterParamsUseCase
import kz.dalbebex.complex.domain.SaveQuickFilterResetParamsUseCase
import kz.dalbebex.complex.domain.mappers.ComplexDetailsJsEventMapper
import kz.dalbebex.complex.results.domain.QuickFiltersAnalyticsFacade
import kz.dalbebex.complex.results.map.presentation.ComplexClustersLayer
import kz.dalbebex.complex.results.map.presentation.ComplexMapEventHandler
import kz.dalbebex.complex.results.map.presentation.ComplexMapManager
import kz.dalbebex.complex.results.map.presentation.ComplexMapSearchParams
import kz.dalbebex.complex.results.map.presentation.router.ComplexMapRouter
import kz.dalbebex.complex.results.map.presentation.view.ComplexMapViewModel
import kz.dalbebex.complex.results.map.presentation.view.ComplexPreviewViewModel
import kz.dalbebex.complex.results.presentation.ComplexListEventHandler
import kz.dalbebex.complex.results.presentation.ComplexListViewModel
import kz.dalbebex.complex.results.presentation.model.ComplexListAction
import kz.dalbebex.complex.results.presentation.router.ComplexListRouter
import kz.dalbebex.complex.results.presentation.router.SimilarComplexesRouter
import kz.dalbebex.complex.tooltip.ComplexTooltipDialogRouter
import kz.dalbebex.complex.tooltip.ComplexTooltipPresenter
import kz.dalbebex.searchcomplex.data.ComplexRegionLocalDataSource
import kz.dalbebex.searchcomplex.data.DefaultComplexFilterRepository
import kz.dalbebex.searchcomplex.data.DefaultSearchComplexStatusProvider
import kz.dalbebex.searchcomplex.data.SearchComplexNetworkDataSource
import kz.dalbebex.searchcomplex.data.query.DefaultSearchComplexQueryRepository
import kz.dalbebex.searchcomplex.domain.ComplexFilterRepository
import kz.dalbebex.searchcomplex.domain.QueryFactory
import kz.dalbebex.searchcomplex.domain.SearchComplexQueryRepository
import kz.dalbebex.searchcomplex.domain.SearchComplexStatusProvider
import kz.dalbebex.searchcomplex.presentation.SearchComplexRouter
import kz.dalbebex.searchcomplex.presentation.SearchComplexViewDataFactory
import kz.dalbebex.searchcomplex.presentation.SearchComplexViewDataFillFacade
import kz.dalbebex.searchcomplex.presentation.SearchComplexViewModel
import kz.dalbebex.searchcomplex.presentation.adapter.SearchComplexFilterAdapter
import kz.dalbebex.searchcomplex.presentation.distinctrange.DistinctRangeRouter
import kz.dalbebex.searchcomplex.presentation.distinctrange.DistinctRangeViewModel
import kz.dalbebex.searchcomplex.presentation.rangefiltervalidators.RangeFilterValidatorFacade
import kz.dalbebex.searchcomplex.presentation.selectionfragment.ValueSelectionRouter
import kz.dalbebex.searchcomplex.presentation.selectionfragment.ValueSelectionSharedViewModel
import kz.dalbebex.searchcomplex.presentation.selectionfragment.ValueSelectionViewModel
import kz.dalbebex.searchcomplex.presentation.selectionfragment.adapter.ValueSelectionAdapter
import kz.dalbebex.searchcomplex.presentation.selectionfragment.regionselection.RegionSelectionRouter
import kz.dalbebex.searchcomplex.presentation.selectionfragment.regionselection.RegionSelectionViewModel
import kz.dalbebex.searchcomplex.presentation.selectionfragment.selectlist.SelectListRouter
import kz.dalbebex.searchcomplex.presentation.selectionfragment.selectlist.SelectListViewModel
import kz.dalbebex.searchcomplex.presentation.selectionfragment.singleselect.SingleSelectRouter
import kz.dalbebex.searchcomplex.presentation.selectionfragment.singleselect.SingleSelectViewModel
import kz.dalbebex.utils.observer.DefaultObservable
import kz.dalbebex.utils.observer.Observable
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.create

/**
 * Public qualifier string, so code outside this file can request the shared list-action
 * observable. It and COMPLEX_SEARCH_PARAMS_UPDATE_OBSERVABLE bind the same Observable type, so
 * only the name tells them apart.
 */
const val COMPLEX_LIST_OBSERVABLE = "complex_list_observable"

/**
 * Public qualifier string for the map-manager binding, so code outside this file can name it when
 * resolving.
 */
const val COMPLEX_MAP_MANAGER = "complex_map_manager"

/**
 * Private, so code outside this file can reach these observables only by repeating the raw string.
 */
private const val REGION_CHANGE_OBSERVABLE = "region_change_observable"
private const val DRAWING_POINTS_CLEAR_OBSERVABLE = "drawing_points_clear_observable"
/**
 * These three strings must stay distinct. Koin keys a definition by its erased class plus
 * qualifier, so two equal strings would map two observables to one key.
 */
private const val COMPLEX_SEARCH_PARAMS_UPDATE_OBSERVABLE =
    "complex_search_params_update_observable"

/**
 * Loading the module only registers definitions. The singles here are created lazily on their
 * first resolution, not when the module loads.
 */
val complexModule = module {
    // Each of the six get() calls is resolved by the matching constructor parameter's type. Adding
    // a parameter therefore needs another get() here and a binding for that type. The repository
    // is bound as the interface, so only ComplexSearchRepository lookups find it.
    single<ComplexSearchRepository> {
        DefaultComplexSearchRepository(
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    // As a factory, each injection calls Retrofit.create again and gets a new service proxy. The
    // reified create() takes the interface from the declared binding type.
    factory<ComplexNetworkDataSource> { get<Retrofit>(named("app_retrofit_2")).create() }
    // The three API mappers take no arguments and are rebuilt on every injection.
    factory { ApiComplexSearchMapper() }
    factory { ApiComplexMapMapper() }
    factory { ApiComplexMapSearchMapper() }
    // With no type argument, the binding's type is whatever ComplexMapEventHandlerDefinition
    // yields. Because it is a single, the parameters in `it` are read only on the first
    // resolution, and later callers' parameters are ignored.
    single { ComplexMapEventHandlerDefinition(this, it) }
    // viewModel definitions place the instance in an Android ViewModelStore, so it lives as long
    // as its owner's store rather than per lookup.
    viewModel { ValueSelectionSharedViewModel(get()) }
    // The fifth and sixth arguments are resolved by qualifier, so they are the very instances the
    // query repository receives. Since Koin matches only the erased Observable class, swapping the
    // two names would go unnoticed until an element of the wrong type is used.
    viewModel {
        ComplexMapViewModel(
            get(),
            get(),
            get(),
            get(),
            get(named(DRAWING_POINTS_CLEAR_OBSERVABLE)),
            get(named(COMPLEX_SEARCH_PARAMS_UPDATE_OBSERVABLE)),
            get(),
            get()
        )
    }
    // The caller must pass the id, for example parametersOf(42L); the destructured first parameter
    // becomes complexId, and resolving without it fails. "complex_favorites_observable" is a raw
    // string, so a binding with that name must be in a loaded module.
    viewModel { (complexId: Long) ->
        ComplexPreviewViewModel(
            get(),
            get(),
            get(named("complex_favorites_observable")),
            get(named(COMPLEX_LIST_OBSERVABLE)),
            complexId,
            get(),
        )
    }

    // As a single, any state the provider keeps is shared by every consumer for the container's
    // lifetime.
    single<SearchComplexStatusProvider> {
        DefaultSearchComplexStatusProvider()
    }

    // Unlike ComplexNetworkDataSource above, this service is a single: one proxy is reused by
    // every consumer.
    single<SearchComplexNetworkDataSource> { get<Retrofit>(named("app_retrofit_2")).create() }

    // Its three constructor dependencies are resolved by type, and one repository instance serves
    // every consumer.
    single<ComplexFilterRepository> {
        DefaultComplexFilterRepository(
            get(),
            get(),
            get()
        )
    }

    // The only argument is the dependency qualified "app_settings"; its type comes from the
    // constructor parameter.
    single { ComplexRegionLocalDataSource(get(named("app_settings"))) }

    // Receives all three private observables. Because they are singles, it shares each one with
    // every other binding that asks for the same name, such as ComplexMapViewModel.
    single<SearchComplexQueryRepository> {
        DefaultSearchComplexQueryRepository(
            get(),
            get(),
            get(),
            get(named(COMPLEX_SEARCH_PARAMS_UPDATE_OBSERVABLE)),
            get(named(DRAWING_POINTS_CLEAR_OBSERVABLE)),
            get(named(REGION_CHANGE_OBSERVABLE))
        )
    }

    // Each observable is a single so that every holder of a name gets the same instance. A factory
    // here would give each consumer its own disconnected observable.
    single<Observable<ComplexListAction>>(named(COMPLEX_LIST_OBSERVABLE)) {
        DefaultObservable()
    }

    // With a Unit payload, consumers learn only that the event happened, with no data attached.
    single<Observable<Unit>>(named(REGION_CHANGE_OBSERVABLE)) {
        DefaultObservable()
    }

    single<Observable<Unit>>(named(DRAWING_POINTS_CLEAR_OBSERVABLE)) {
        DefaultObservable()
    }

    // This has the same type as the COMPLEX_LIST_OBSERVABLE binding, so resolving
    // Observable<ComplexListAction> without a qualifier matches neither.
    single<Observable<ComplexListAction>>(named(COMPLEX_SEARCH_PARAMS_UPDATE_OBSERVABLE)) {
        DefaultObservable()
    }

    // Screens of the complex list, details and filters; each is built by its definition object.
    factory<ComplexDetailViewModel> { ComplexDetailViewModelDefinition(this, it) }
    // Passing this and it hands the definition object the same Scope and ParametersHolder that an
    // inline lambda here would use. Each lookup yields a new object.
    factory<ComplexListViewModel> { ComplexListViewModelDefinition(this, it) }
    factory<ComplexDetailsRouter> { ComplexModuleDefinition5(this, it) }
    factory<RangeFilterValidatorFacade> { ComplexModuleDefinition6(this, it) }
    factory<SearchComplexViewModel> { ComplexModuleDefinition7(this, it) }
    factory<ValueSelectionViewModel> { ComplexModuleDefinition8(this, it) }
    factory<RegionSelectionViewModel> { ComplexModuleDefinition9(this, it) }

    // The query factory and both adapters are factories, so two screens resolving them never share
    // an instance.
    factory<QueryFactory> { QueryFactoryDefinition(this, it) }
    factory<SearchComplexFilterAdapter> { SearchComplexFilterAdapterDefinition(this, it) }
    factory<ValueSelectionAdapter> { ValueSelectionAdapterDefinition(this, it) }

    // Routers and the tooltip presenter are rebuilt per lookup, so state held in one instance is
    // never visible to another.
    factory<ComplexMapRouter> { ComplexMapRouterDefinition(this, it) }
    factory<ComplexListRouter> { ComplexListRouterDefinition(this, it) }
    factory<SimilarComplexesRouter> { SimilarComplexesRouterDefinition(this, it) }
    factory<ComplexTooltipDialogRouter> { ComplexTooltipDialogRouterDefinition(this, it) }
    factory<ComplexTooltipPresenter> { ComplexTooltipPresenterDefinition(this, it) }

    // The clusters layer and map search params are factories, so two lookups never return the same
    // object.
    factory<ComplexClustersLayer> { ComplexClustersLayerDefinition(this, it) }
    factory<ComplexMapSearchParams> { ComplexMapSearchParamsDefinition(this, it) }
    // Registered only under this qualifier: every consumer asks for named(COMPLEX_MAP_MANAGER).
    factory<ComplexMapManager>(named(COMPLEX_MAP_MANAGER)) { ComplexMapManagerDefinition(this, it) }
    factory<ComplexListEventHandler> { ComplexListEventHandlerDefinition(this, it) }

    // The quick-filter use cases and the analytics facade are new on each injection. Any state
    // they share must come through their dependencies, such as the singles above.
    factory<SaveQuickFilterParamsUseCase> { SaveQuickFilterParamsUseCaseDefinition(this, it) }
    factory<SaveQuickFilterResetParamsUseCase> { SaveQuickFilterResetParamsUseCaseDefinition(this, it) }
    factory<ConvertQuickFilterParamsToQueryMapUseCase> { ConvertQuickFilterParamsToQueryMapUseCaseDefinition(this, it) }
    factory<QuickFiltersAnalyticsFacade> { QuickFiltersAnalyticsFacadeDefinition(this, it) }

    // Each of these three is built anew per lookup, so a callback and a web-view client resolved
    // separately do not share a mapper instance through this module.
    factory<ComplexDetailsJsCallBack> { ComplexDetailsJsCallBackDefinition(this, it) }
    factory<ComplexDetailsJsEventMapper> { ComplexDetailsJsEventMapperDefinition(this, it) }
    factory<ComplexDetailsWebViewClient> { ComplexDetailsWebViewClientDefinition(this, it) }
    factory<SearchComplexRouter> { SearchComplexRouterDefinition(this, it) }
    factory<SearchComplexViewDataFactory> { SearchComplexViewDataFactoryDefinition(this, it) }
    // Declaration order does not matter to Koin for these bindings, because each is keyed by its
    // type alone.
    factory<ValueSelectionRouter> { ComplexModuleDefinition46(this, it) }
    factory<SingleSelectViewModel> { ComplexModuleDefinition47(this, it) }
    factory<SingleSelectRouter> { ComplexModuleDefinition48(this, it) }
    factory<DistinctRangeViewModel> { ComplexModuleDefinition49(this, it) }
    factory<DistinctRangeRouter> { ComplexModuleDefinition50(this, it) }
    factory<SelectListViewModel> { ComplexModuleDefinition51(this, it) }
    factory<SelectListRouter> { ComplexModuleDefinition52(this, it) }
    factory<RegionSelectionRouter> { ComplexModuleDefinition53(this, it) }
    // This is keyed by type with no qualifier, so a second unqualified binding of this type in any
    // loaded module would take the same key.
    factory<SearchComplexViewDataFillFacade> { ComplexModuleDefinition54(this, it) }
}
