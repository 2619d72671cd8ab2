package kz.dalbebex.di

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
import kz.dalbebex.complex.results.presentation.router.ComplexListRouter
import kz.dalbebex.complex.results.presentation.router.SimilarComplexesRouter
import kz.dalbebex.complex.tooltip.ComplexTooltipDialogRouter
import kz.dalbebex.complex.tooltip.ComplexTooltipPresenter
import kz.dalbebex.searchcomplex.data.ComplexRegionLocalDataSource
import kz.dalbebex.searchcomplex.data.SearchComplexNetworkDataSource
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
import kz.dalbebex.utils.observer.Observable
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Koin module for the complex search, list, map and detail screens. A single is built once per
 * Koin context and shared; a factory builds a new instance on every get(), so state held by a
 * factory-scoped object is never shared between consumers.
 */
val complexModule = module {
    // The repository is a single, so any cached search state it keeps lives for the whole Koin
    // context and is shared by every view model that requests it.
    single<ComplexSearchRepository> { complexSearchRepositoryDefinition(get()) }

    // androidContext() is the application context given to Koin at startup; it fails if the Koin
    // context was started without one.
    factory<ComplexDetailViewModel> { complexDetailViewModelDefinition(get(), androidContext()) }

    factory<ComplexListViewModel> { complexListViewModelDefinition(get(), get(), get(), get(), get()) }
    // Kept as a single so that every holder of this qualifier sees the same observable; as a
    // factory each consumer would get its own instance and events would not reach the others.
    single<Observable<*>>(named("complex_list_observable")) { complexListObservableDefinition() }

    factory<ComplexDetailsRouter> { complexDetailsRouterDefinition(get(), get()) }

    factory<RangeFilterValidatorFacade> { rangeFilterValidatorFacadeDefinition() }

    // Each get() is resolved by the declared parameter type of searchComplexViewModelDefinition;
    // changing the order here without changing that signature produces a type mismatch at compile
    // time, or a wrong binding if two parameters share a type.
    factory<SearchComplexViewModel> { searchComplexViewModelDefinition(
        get(),get(), androidContext(),
        get(),
        get(),
        get())
    }

    factory<ValueSelectionViewModel> { valueSelectionViewModelDefinition(get(), get(), get()) }
    factory<RegionSelectionViewModel> { regionSelectionViewModelDefinition(get(), get(), get(), get()) }
    factory<ValueSelectionSharedViewModel> { valueSelectionSharedViewModelDefinition(get()) }

    // The third argument is requested by qualifier because the map manager has no unqualified
    // binding.
    factory<ComplexMapViewModel> { complexMapViewModelDefinition(get(), get(),  get(named("complex_map_manager"))) }
    factory<ComplexPreviewViewModel> { complexPreviewViewModelDefinition(get(), get(), get(named("complex_map_manager"))) }

    // As a single, the status it provides is the same for every screen that asks for it.
    single<SearchComplexStatusProvider> { searchComplexStatusProviderDefinition(get()) }

    // The data sources and the filter and query repositories are singles, so their instances and
    // any state they keep are shared across screens for the lifetime of the Koin context.
    single<SearchComplexNetworkDataSource> { searchComplexNetworkDataSourceDefinition(get(), get(), get(), get()) }
    single<ComplexFilterRepository> { complexFilterRepositoryDefinition(get(), get()) }

    single<ComplexRegionLocalDataSource> { complexRegionLocalDataSourceDefinition(androidContext(), get()) }

    single<SearchComplexQueryRepository> { searchComplexQueryRepositoryDefinition(get(), get(), get()) }

    // Registered under the same type Observable<*> as the other observables, so only the named()
    // qualifier tells them apart; a get() without the exact qualifier string cannot pick one of
    // these. The qualifier names here must match the ones requested by consumers, or resolution
    // fails at runtime.
    single<Observable<*>>(named("complex_search_params_update_observable")) {
        complexSearchParamsUpdateObservableDefinition()
    }

    single<Observable<*>>(named("drawing_points_clear_observable")) {
        drawingPointsClearObservableDefinition()
    }

    single<Observable<*>>(named("region_change_observable")) {
        regionChangeObservableDefinition()
    }

    factory<QueryFactory> { queryFactoryDefinition(get(), get()) }
    factory<SearchComplexFilterAdapter> { searchComplexFilterAdapterDefinition(get(), get())}
    factory<ValueSelectionAdapter> { valueSelectionAdapterDefinition(get(), get())}

    factory<ApiComplexSearchMapper> { apiComplexSearchMapperDefinition(get(), get()) }
    factory<ApiComplexMapSearchMapper> { apiComplexMapSearchMapperDefinition(get()) }
    factory<ApiComplexMapMapper> { apiComplexMapMapperDefinition(get()) }

    factory<ComplexMapRouter> { complexMapRouterDefinition(get(), get(), get()) }

    factory<ComplexListRouter> { complexListRouterDefinition(get(), get()) }
    factory<SimilarComplexesRouter> { similarComplexesRouterDefinition(get(), get()) }

    factory<ComplexTooltipDialogRouter> { complexTooltipDialogRouterDefinition(get()) }
    // The fifth argument takes the map manager by qualifier; the other arguments are resolved by
    // type, so their order must follow the parameter order of complexTooltipPresenterDefinition.
    factory<ComplexTooltipPresenter> { complexTooltipPresenterDefinition(
        get(),
        get(),
        get(),
        get(),
        get(named("complex_map_manager")),
        get(),
        get()
    )}

    factory<ComplexClustersLayer> { complexClustersLayerDefinition(get(), get()) }

    factory<ComplexMapSearchParams> { complexMapSearchParamsDefinition(get(), get()) }

    // Registered only under the "complex_map_manager" qualifier, so a plain get() for
    // ComplexMapManager finds nothing; every consumer must pass named("complex_map_manager").
    // Being a factory, the map view model, the preview view model and the tooltip presenter each
    // get a separate manager rather than a shared one.
    factory<ComplexMapManager>(named("complex_map_manager")) { complexMapManagerDefinition(get(), get(), get(), get(), get(), get(),
        get(),
        get(), get()) }
    factory<ComplexListEventHandler> { complexListEventHandlerDefinition(get(), get(), get(), get(),get()) }
    factory<ComplexMapEventHandler> { complexMapEventHandlerDefinition(get(), get(), get(), get(), get(),get()) }

    factory<SaveQuickFilterParamsUseCase> { saveQuickFilterParamsUseCaseDefinition(get()) }
    factory<SaveQuickFilterResetParamsUseCase> { saveQuickFilterResetParamsUseCaseDefinition(get()) }
    factory<ConvertQuickFilterParamsToQueryMapUseCase> { convertQuickFilterParamsToQueryMapUseCaseDefinition() }
    factory<QuickFiltersAnalyticsFacade> { quickFiltersAnalyticsFacadeDefinition(get()) }

    factory<ComplexDetailsJsCallBack> { complexDetailsJsCallBackDefinition(androidContext(), get()) }
    factory<ComplexDetailsJsEventMapper> { complexDetailsJsEventMapperDefinition(get(), get()) }
    factory<ComplexDetailsWebViewClient> { complexDetailsWebViewClientDefinition(get(), get(), get()) }
    factory<SearchComplexRouter> { searchComplexRouterDefinition(get(), get(), get()) }
    factory<SearchComplexViewDataFactory> { searchComplexViewDataFactoryDefinition(get(), get()) }
    factory<ValueSelectionRouter> { valueSelectionRouterDefinition(get()) }
    factory<SingleSelectViewModel> { singleSelectViewModelDefinition(get(), get()) }
    factory<SingleSelectRouter> { singleSelectRouterDefinition(get()) }
    factory<DistinctRangeViewModel> { distinctRangeViewModelDefinition(get(), get()) }
    factory<DistinctRangeRouter> { distinctRangeRouterDefinition(get()) }
    factory<SelectListViewModel> { selectListViewModelDefinition(get(), get()) }
    factory<SelectListRouter> { selectListRouterDefinition(get()) }
    factory<RegionSelectionRouter> { regionSelectionRouterDefinition(get()) }
    factory<SearchComplexViewDataFillFacade> { searchComplexViewDataFillFacadeDefinition(get()) }
}
