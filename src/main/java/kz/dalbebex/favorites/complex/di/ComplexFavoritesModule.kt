/*
 * Koin module for the complex-favorites feature. It binds singletons for the repository, a
 * Retrofit-generated network data source and a named observable, plus a view model and a
 * per-request analytics facade. Each `get()` resolves when its owning instance is first created,
 * so the named bindings it asks for must be registered in a loaded module.
 */
package kz.dalbebex.favorites.complex.di

import kz.dalbebex.favorites.analytics.FavoriteAnalyticsFacade
import kz.dalbebex.favorites.complex.data.ComplexFavoritesNetworkDataSource
import kz.dalbebex.favorites.complex.data.DefaultComplexFavoritesRepository
import kz.dalbebex.favorites.complex.domain.ComplexAdvertState
import kz.dalbebex.favorites.complex.domain.ComplexFavoritesRepository
import kz.dalbebex.favorites.complex.presentation.ComplexFavoritesViewModel
import kz.dalbebex.utils.observer.DefaultObservable
import kz.dalbebex.utils.observer.Observable
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * The same constant declares the binding and resolves it in the view model, so the two names
 * cannot drift apart.
 */
const val COMPLEX_FAVORITES_OBSERVABLE = "complex_favorites_observable"
val complexFavoritesModule = module {
    single<ComplexFavoritesRepository> {
        DefaultComplexFavoritesRepository(
            complexFavoritesDataSource = get(),
            favoritesNetworkDataSource = get(),
            apiComplexSearchMapper = get(),
            exceptionFactory = get(),
            fetcher = get()
        )
    }
    single<ComplexFavoritesNetworkDataSource> {
        // The qualifier picks one specific Retrofit instance, and resolution fails at creation if
        // none has that name.
        val retrofit: Retrofit = get(named("app_retrofit_2"))
        retrofit.create(ComplexFavoritesNetworkDataSource::class.java)
    }
    // As a named single, every consumer that resolves this qualifier shares one observable
    // instance.
    single<Observable<ComplexAdvertState>>(named(COMPLEX_FAVORITES_OBSERVABLE)) {
        DefaultObservable<ComplexAdvertState>()
    }
    // A Koin `viewModel` definition ties the instance to its ViewModelStore owner rather than
    // creating it per lookup.
    viewModel {
        ComplexFavoritesViewModel(
            contextProvider = get(),
            complexFavoritesRepository = get(),
            complexFavoritesObservable = get(named(COMPLEX_FAVORITES_OBSERVABLE)),
            complexListObservable = get(named("complex_list_observable")),
            authObservable = get(named("auth_status_change_observable")),
            favoriteAnalyticsFacade = get(),
            resourceManager = get()
        )
    }
    // A `factory` builds a new facade on every `get()`, unlike the singles above.
    factory {
        FavoriteAnalyticsFacade(
            analyticsFacade = get()
        )
    }
}
