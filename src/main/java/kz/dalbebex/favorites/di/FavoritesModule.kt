/*
 * Registers the favorites feature's dependencies with Koin. Singletons (repository, database
 * handle, router, manager and a named action observable) are shared by everything that injects
 * them. Factories build a fresh interactor, use cases, network data source and Lottie provider on
 * each request. Every get() is resolved by the parameter's type when the definition is first
 * requested, so each type must be provided by this or another loaded module.
 */
package kz.dalbebex.favorites.di

import kz.dalbebex.data.preferences.AppPreferences
import kz.dalbebex.db.DBFavorites
import kz.dalbebex.favorites.HomeFavoritesAndSearchRouter
import kz.dalbebex.favorites.data.DefaultFavoriteAdvertsRepository
import kz.dalbebex.favorites.data.FavoritesNetworkDataSource
import kz.dalbebex.favorites.domain.AddAdvertToFavoritesUseCase
import kz.dalbebex.favorites.domain.FavoriteAdvertsInteractor
import kz.dalbebex.favorites.domain.FavoriteAdvertsRepository
import kz.dalbebex.favorites.domain.RemoveAdvertFromFavoritesUseCase
import kz.dalbebex.favorites.presentation.AdvertFavoritesLottieCompositionProvider
import kz.dalbebex.favorites.presentation.AdvertFavoritesViewModel
import kz.dalbebex.favorites.presentation.model.AdvertFavoriteAction
import kz.dalbebex.objects.favorite.FavoriteManager
import kz.dalbebex.utils.observer.DefaultObservable
import kz.dalbebex.utils.observer.Observable
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val favoritesModule = module {

    // Bound to the interface, so consumers request FavoriteAdvertsRepository, and the interactor
    // and use cases all share this one instance.
    single<FavoriteAdvertsRepository> {
        DefaultFavoriteAdvertsRepository(
            favoritesDatabase = get(),
            sharedPreferences = AppPreferences(get(named("prefs"))),
            exceptionFactory = get(),
            favoritesNetworkDataSource = get()
        )
    }

    single { DBFavorites.getInstance() }

    single { HomeFavoritesAndSearchRouter() }

    single { FavoriteManager() }

    // The qualifier separates this observable from other Observable definitions, such as the auth
    // one. The view model requests it by the same constant, so both resolve to the single
    // instance.
    single<Observable<AdvertFavoriteAction>>(named(FAVORITES_ACTION_OBSERVABLE)) { DefaultObservable() }

    viewModel { AdvertFavoritesViewModel(
        favoritesActionObservable = get(named(FAVORITES_ACTION_OBSERVABLE)),
        favoriteAnalyticsFacade = get(),
        authObservable = get(named("auth_status_change_observable")),
        addAdvertToFavoritesUseCase = get(),
        removeAdvertFromFavoritesUseCase = get(),
        favoriteAdvertsInteractor = get(),
        notesRepository = get(),
        resourceManager = get(),
        credentialStorage = get(),
        connectionStatusProvider = get(),
        notesAnalyticsFacade = get(),
    ) }

    // Each positional get() takes the type of the constructor parameter in that slot, so adding a
    // parameter needs another get() here.
    factory {
        FavoriteAdvertsInteractor(
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // Needs a Retrofit registered as "api_retrofit_2". Being a factory, it asks Retrofit for a new
    // implementation on every injection.
    factory { get<Retrofit>(named("api_retrofit_2")).create(FavoritesNetworkDataSource::class.java) }

    factory {
        AddAdvertToFavoritesUseCase(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    factory {
        RemoveAdvertFromFavoritesUseCase(
            get(),
            get(),
            get()
        )
    }

    factory { AdvertFavoritesLottieCompositionProvider() }
}

const val FAVORITES_ACTION_OBSERVABLE = "favorites_action_observable"
