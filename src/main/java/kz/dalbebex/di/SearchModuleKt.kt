/*
 * Registers the search feature's dependencies with Koin: the advanced-search view model, the
 * saved-search Retrofit services, and the repositories, mappers, use cases and helpers around
 * them. Each get() is resolved by type when its owner is built, so every constructor dependency
 * must be declared in this or another loaded module. Interfaces such as SavedSearchesRepository
 * are bound to their default implementations, so consumers request the interface. Apart from the
 * view model and the two Retrofit services, each entry is a factory that builds a new instance on
 * every request.
 */
package kz.dalbebex.di

import kz.dalbebex.search.data.DefaultSearchAdvertCountRepository
import kz.dalbebex.search.domain.SearchAdvertCountRepository
import kz.dalbebex.search.presentation.AdvancedSearchAnalyticsDelegate
import kz.dalbebex.search.presentation.AdvancedSearchViewModel
import kz.dalbebex.search.presentation.SortFilterJsonObjectProvider
import kz.dalbebex.search.savedsearches.data.DefaultSavedSearchesRepository
import kz.dalbebex.search.savedsearches.data.DefaultSavedSearchesTooltipRepository
import kz.dalbebex.search.savedsearches.data.SavedSearchesApiDataSource
import kz.dalbebex.search.savedsearches.data.SavedSearchesAppDataSource
import kz.dalbebex.search.savedsearches.data.SavedSearchesErrorResponseMapper
import kz.dalbebex.search.savedsearches.data.SavedSearchesSuccessResponseMapper
import kz.dalbebex.search.savedsearches.data.SavedSearchesTooltipLocalDataSource
import kz.dalbebex.search.savedsearches.domain.MergeSavedSearchMessagesUseCase
import kz.dalbebex.search.savedsearches.domain.SavedSearchesCreateUseCase
import kz.dalbebex.search.savedsearches.domain.SavedSearchesFiltersDisableNotificationsUseCase
import kz.dalbebex.search.savedsearches.domain.SavedSearchesRepository
import kz.dalbebex.search.savedsearches.domain.SavedSearchesTooltipRepository
import kz.dalbebex.search.savedsearches.domain.SavedSearchesTooltipShowUseCase
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Name of the shared preferences file read by the tooltip local data source; renaming it leaves
 * previously stored values behind in the old file.
 */
private const val SAVED_SEARCHES_TOOLTIP_PREFERENCES: String = "saved_searches_tooltip_preferences"

/**
 * With createdAtStart false, the singles below are built on first request rather than when Koin
 * starts.
 */
val searchModule: Module = module(createdAtStart = false) {
    // Each of the ten arguments is resolved from its constructor parameter's type, so a missing
    // definition makes view model creation fail.
    viewModel {
        AdvancedSearchViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    // The qualifier picks which Retrofit instance to use; the service proxy is created once and
    // then shared.
    single {
        get<Retrofit>(named("api_retrofit_2")).create(SavedSearchesApiDataSource::class.java)
    }
    single {
        get<Retrofit>(named("app_retrofit_2")).create(SavedSearchesAppDataSource::class.java)
    }
    // Declared against the interface, so get<SavedSearchesRepository>() yields this implementation
    // with its five dependencies resolved anew each time.
    factory<SavedSearchesRepository> {
        DefaultSavedSearchesRepository(get(), get(), get(), get(), get())
    }
    factory { SavedSearchesSuccessResponseMapper() }
    factory { SavedSearchesErrorResponseMapper() }
    factory { SavedSearchesCreateUseCase(get()) }
    factory { SavedSearchesTooltipShowUseCase(get()) }
    factory { SavedSearchesFiltersDisableNotificationsUseCase(get()) }
    factory<SavedSearchesTooltipRepository> { DefaultSavedSearchesTooltipRepository(get()) }
    // Mode 0 is Context.MODE_PRIVATE, and the application context keeps the preferences
    // independent of any activity.
    factory {
        SavedSearchesTooltipLocalDataSource(
            androidApplication().getSharedPreferences(SAVED_SEARCHES_TOOLTIP_PREFERENCES, 0)
        )
    }
    factory { MergeSavedSearchMessagesUseCase(get(), get()) }
    factory<SearchAdvertCountRepository> { DefaultSearchAdvertCountRepository(get(), get()) }
    factory { SortFilterJsonObjectProvider(get()) }
    factory { AdvancedSearchAnalyticsDelegate(get()) }
}
