/*
 * Registers the Koin bindings for the search categories screen. The view model is built with a
 * category passed in by the caller. Its other dependencies, along with the repository's, are
 * resolved from the graph by type through get().
 */
package kz.dalbebex.search.categories.di

import kz.albevo.analytics.core.AnalyticsFacade
import kz.dalbebex.api.app.AppApi
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.region.domain.repository.SelectedRegionRepository
import kz.dalbebex.search.categories.data.mapper.SearchCategoryMapper
import kz.dalbebex.search.categories.data.repository.DefaultSearchCategoryRepository
import kz.dalbebex.search.categories.domain.repository.SearchCategoryRepository
import kz.dalbebex.search.categories.presentation.SearchCategoryViewDataMapper
import kz.dalbebex.search.categories.presentation.model.SearchCategoryViewData
import kz.dalbebex.search.categories.presentation.view.SearchCategoriesRouter
import kz.dalbebex.search.categories.presentation.view.SearchCategoriesViewModel
import org.koin.core.module.Module
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val categoriesModule: Module = module {

    // The caller must supply a SearchCategoryViewData as a definition parameter when requesting
    // this view model, otherwise resolution fails; the other arguments are resolved when it is
    // created.
    viewModel { (categoryViewData: SearchCategoryViewData) ->
        SearchCategoriesViewModel(
            searchCategoryRepository = get(),
            selectedRegionRepository = get(),
            analyticsFacade = get(),
            category = categoryViewData,
            searchCategoryViewDataMapper = get(),
        )
    }

    // Bound to the interface type, so anything requesting SearchCategoryRepository receives this
    // implementation, newly built on each request.
    factory<SearchCategoryRepository> {
        DefaultSearchCategoryRepository(
            appApi = get(),
            searchCategoryMapper = get(),
            exceptionFactory = get(),
        )
    }

    // These factories create a new instance on every injection, so no router or mapper object is
    // shared between consumers.
    factory {
        SearchCategoriesRouter()
    }
    factory {
        SearchCategoryMapper()
    }
    factory {
        SearchCategoryViewDataMapper()
    }
}
