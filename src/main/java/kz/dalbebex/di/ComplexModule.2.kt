package kz.dalbebex.di

import kz.dalbebex.complex.data.ComplexNetworkDataSource
import kz.dalbebex.complex.data.DefaultComplexSearchRepository
import kz.dalbebex.complex.data.mappers.ApiComplexMapMapper
import kz.dalbebex.complex.data.mappers.ApiComplexMapSearchMapper
import kz.dalbebex.complex.data.mappers.ApiComplexSearchMapper
import kz.dalbebex.complex.domain.ComplexSearchRepository
import kz.dalbebex.complex.results.map.presentation.ComplexMapEventHandler
import kz.dalbebex.complex.results.map.presentation.view.ComplexMapViewModel
import kz.dalbebex.complex.results.map.presentation.view.ComplexPreviewViewModel
import kz.dalbebex.complex.results.presentation.model.ComplexListAction
import kz.dalbebex.searchcomplex.data.ComplexRegionLocalDataSource
import kz.dalbebex.searchcomplex.data.DefaultComplexFilterRepository
import kz.dalbebex.searchcomplex.data.DefaultSearchComplexStatusProvider
import kz.dalbebex.searchcomplex.data.SearchComplexNetworkDataSource
import kz.dalbebex.searchcomplex.data.query.DefaultSearchComplexQueryRepository
import kz.dalbebex.searchcomplex.domain.ComplexFilterRepository
import kz.dalbebex.searchcomplex.domain.SearchComplexQueryRepository
import kz.dalbebex.searchcomplex.domain.SearchComplexStatusProvider
import kz.dalbebex.searchcomplex.presentation.selectionfragment.ValueSelectionSharedViewModel
import kz.dalbebex.utils.observer.DefaultObservable
import kz.dalbebex.utils.observer.Observable
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.create

/**
 * Public so that other modules can resolve the same list observable by name.
 */
const val COMPLEX_LIST_OBSERVABLE = "complex_list_observable"

const val COMPLEX_MAP_MANAGER = "complex_map_manager"

private const val REGION_CHANGE_OBSERVABLE = "region_change_observable"
private const val DRAWING_POINTS_CLEAR_OBSERVABLE = "drawing_points_clear_observable"
private const val COMPLEX_SEARCH_PARAMS_UPDATE_OBSERVABLE =
    "complex_search_params_update_observable"

val complexModule = module {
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
    // Built from the Retrofit registered as "app_retrofit_2", not the default one; factory creates
    // a new service each time it is injected.
    factory<ComplexNetworkDataSource> { get<Retrofit>(named("app_retrofit_2")).create() }
    factory { ApiComplexSearchMapper() }
    factory { ApiComplexMapMapper() }
    factory {
        ApiComplexMapSearchMapper(
            localizationManager = get(),
        )
    }
    // Single, so every screen that injects it shares one handler and one set of map events.
    single { ComplexMapEventHandler() }
    viewModel { ValueSelectionSharedViewModel(get()) }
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
    // complexId is not in the graph, so callers must pass it as a parameter when they ask for this
    // ViewModel, or resolution fails.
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

    single<SearchComplexStatusProvider> {
        DefaultSearchComplexStatusProvider()
    }

    single<SearchComplexNetworkDataSource> { get<Retrofit>(named("app_retrofit_2")).create() }

    single<ComplexFilterRepository> {
        DefaultComplexFilterRepository(
            get(),
            get(),
            get()
        )
    }

    single { ComplexRegionLocalDataSource(get(named("app_settings"))) }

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

    // Must stay single: the preview ViewModel takes this by name, and anything listening for list
    // actions only receives them if it holds the same instance.
    single<Observable<ComplexListAction>>(named(COMPLEX_LIST_OBSERVABLE)) {
        DefaultObservable()
    }

    // Only the query repository takes this here; any other listener must ask for the same name to
    // receive region changes.
    single<Observable<Unit>>(named(REGION_CHANGE_OBSERVABLE)) {
        DefaultObservable()
    }

    // The map ViewModel and the query repository both take this by name; as a single, a signal
    // sent by one reaches the other, and a factory would split them.
    single<Observable<Unit>>(named(DRAWING_POINTS_CLEAR_OBSERVABLE)) {
        DefaultObservable()
    }

    // Same sharing rule as the drawing-clear signal: search-param updates pass between the query
    // repository and the map ViewModel through this one instance.
    single<Observable<Unit>>(named(COMPLEX_SEARCH_PARAMS_UPDATE_OBSERVABLE)) {
        DefaultObservable()
    }
}
