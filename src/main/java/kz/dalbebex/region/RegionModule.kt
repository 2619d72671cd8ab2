/*
 * Registers the region-selection feature's data sources, repositories, use cases, routers, view
 * data factories and view models with Koin. Resolution cascades downward: view models pull use
 * cases and interactors, which pull repositories, which pull data sources. Most bindings are
 * factories, so each request builds a fresh object chain. The one exception is
 * SearchSelectedRegionsRepository, which is a single shared instance. Every get() must find a
 * matching definition among the loaded modules, or creation fails when first requested.
 */
package kz.dalbebex.region

import kz.dalbebex.region.data.DefaultRegionsPreferences
import kz.dalbebex.region.data.DefaultSelectedRegionRepository
import kz.dalbebex.region.data.SelectedRegionDataSource
import kz.dalbebex.region.data.SelectedRegionLocalDataSource
import kz.dalbebex.region.domain.RegionsPreferences
import kz.dalbebex.region.domain.repository.SelectedRegionRepository
import kz.dalbebex.region.domain.useCase.LoadChildRegionsUseCase
import kz.dalbebex.region.domain.useCase.LoadCityDistrictsUseCase
import kz.dalbebex.region.domain.useCase.LoadParentRegionsUseCase
import kz.dalbebex.region.domain.useCase.SearchDistrictsAndMicroDistrictsUseCase
import kz.dalbebex.region.domain.useCase.SearchRegionsUseCase
import kz.dalbebex.region.ui.newSelect.SelectRegionContainerViewModel
import kz.dalbebex.region.ui.newSelect.district.domain.GetParentCityFromFilterUseCase
import kz.dalbebex.region.ui.newSelect.district.ui.SelectDistrictFragmentRouter
import kz.dalbebex.region.ui.newSelect.district.ui.SelectDistrictInteractor
import kz.dalbebex.region.ui.newSelect.district.ui.SelectDistrictViewDataFactory
import kz.dalbebex.region.ui.newSelect.district.ui.SelectDistrictViewModel
import kz.dalbebex.region.ui.newSelect.region.ui.NewSelectRegionViewModel
import kz.dalbebex.region.ui.newSelect.region.ui.SelectRegionFragmentRouter
import kz.dalbebex.region.ui.newSelect.region.ui.SelectRegionRouter
import kz.dalbebex.region.ui.newSelect.search.data.SearchSelectedRegionsRepository
import kz.dalbebex.region.ui.newSelect.search.ui.SearchRegionFragmentRouter
import kz.dalbebex.region.ui.newSelect.search.ui.SearchRegionViewDataFactory
import kz.dalbebex.region.ui.newSelect.search.ui.SearchRegionViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val regionModule = module {

    // region data
    factory<SelectedRegionRepository> {
        // Because both this and the data source are factories, every repository instance receives
        // its own newly built data source.
        DefaultSelectedRegionRepository(get())
    }
    factory<SelectedRegionDataSource> {
        // Mode 0 is Context.MODE_PRIVATE. Android hands back the same SharedPreferences object for
        // the same name within a process, so separate data sources still read and write one store.
        val prefs = androidApplication().getSharedPreferences("prefs", 0)
        SelectedRegionLocalDataSource(get(), prefs, get())
    }
    factory<RegionsPreferences> {
        DefaultRegionsPreferences(androidApplication().applicationContext)
    }
    // endregion

    // region domain
    factory {
        // Named arguments keep the three dependencies tied to their parameters even if the
        // constructor's parameter order changes.
        LoadParentRegionsUseCase(regionRepository = get(), getParentRegionsUseCase = get(), resourceManager = get())
    }
    factory {
        LoadChildRegionsUseCase(regionRepository = get())
    }
    factory {
        SearchRegionsUseCase(regionRepository = get())
    }
    // endregion

    // region presenter
    // region select region
    factory { SelectRegionRouter() }
    // Declared with viewModel rather than factory, so the instance is kept by the owner's
    // ViewModelStore and survives configuration changes.
    viewModel {
        NewSelectRegionViewModel(
            loadParentRegionsUseCase = get(),
            loadChildRegionsUseCase = get(),
            searchRegionsUseCase = get(),
            regionRepository = get(),
        )
    }
    // endregion
    // region select district
    factory { SelectDistrictFragmentRouter() }
    factory { SelectRegionFragmentRouter() }
    factory { LoadCityDistrictsUseCase(regionRepository = get()) }
    // Both parameters are Strings and are matched by position. parametersOf(cityId, cityName) must
    // pass them in that order, because swapping them compiles and silently mixes up id and name.
    viewModel { (cityId: String, cityName: String) ->
        SelectDistrictViewModel(
            loadCityDistrictsUseCase = get(),
            cityId = cityId,
            cityName = cityName,
            selectDistrictInteractor = get(),
            resourceManager = get(),
            selectedRegionRepository = get(),
            analyticsFacade = get(),
        )
    }
    factory { SelectDistrictViewDataFactory() }
    // The unnamed first argument is resolved by its constructor parameter type. Through
    // searchSelectedRegionsRepository, this interactor shares state with the search screen.
    factory {
        SelectDistrictInteractor(
            get(),
            fetcher = get(),
            searchSelectedRegionsRepository = get(),
        )
    }
    // Needs the selected region id passed as a parameter when the view model is requested;
    // resolving it without parameters fails at runtime.
    viewModel { (selectedRegionId: String) ->
        SelectRegionContainerViewModel(
            selectedRegionId = selectedRegionId,
            getParentCityFromFilterUseCase = get(),
        )
    }
    // Both arguments are positional and resolved by the parameter types of
    // GetParentCityFromFilterUseCase.
    factory {
        GetParentCityFromFilterUseCase(
            get(),
            get(),
        )
    }
    // endregion
    // region select districts and micro districts
    factory { SearchRegionFragmentRouter() }
    // Also takes the city id as a parameter. It resolves the shared
    // SearchSelectedRegionsRepository, not a new one.
    viewModel { (cityId: String) ->
        SearchRegionViewModel(
            searchDistrictsAndMicroDistrictsUseCase = get(),
            cityId = cityId,
            searchRegionViewDataFactory = get(),
            fetcher = get(),
            resourceManager = get(),
            searchSelectedRegionsRepository = get(),
            analyticsFacade = get(),
        )
    }
    // Each factory is new, but the repository it wraps is the shared single below, so search view
    // data reflects selections made on any screen.
    factory {
        SearchRegionViewDataFactory(
            searchSelectedRegionsRepository = get(),
        )
    }
    // single yields one instance for the Koin container's lifetime. This instance is shared by
    // SelectDistrictInteractor, SearchRegionViewDataFactory and SearchRegionViewModel, so
    // selections persist across screens until the container is stopped.
    single {
        SearchSelectedRegionsRepository()
    }
    factory {
        SearchDistrictsAndMicroDistrictsUseCase(regionRepository = get())
    }
    // endregion
    // endregion
}
