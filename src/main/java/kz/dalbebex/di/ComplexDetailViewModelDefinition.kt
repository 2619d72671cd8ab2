/*
 * Assembles a ComplexDetailViewModel from two string properties and eight dependencies resolved
 * from the Koin scope, then passes them all to the constructor in a fixed positional order. Koin
 * must already hold both endpoint URL properties and a binding for every requested type, including
 * the two observables that are told apart only by name qualifiers. The parametersHolder is never
 * read, so callers need not supply parameters.
 */
package kz.dalbebex.di

import kz.dalbebex.complex.results.presentation.model.ComplexListAction
import kz.dalbebex.favorites.complex.domain.ComplexAdvertState
import kz.albevo.analytics.core.AnalyticsFacade
import kz.dalbebex.complex.details.presentation.ComplexDetailViewModel
import kz.dalbebex.favorites.analytics.FavoriteAnalyticsFacade
import kz.dalbebex.favorites.complex.domain.ComplexFavoritesRepository
import kz.dalbebex.favorites.domain.FavoriteAdvertsRepository
import kz.dalbebex.searchcomplex.domain.SearchComplexQueryRepository
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.observer.Observable
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object ComplexDetailViewModelDefinition : (Scope, ParametersHolder) -> ComplexDetailViewModel {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ComplexDetailViewModel {
        // Both URL keys must be registered as Koin properties before this runs, because no default
        // value is given to either lookup.
        val webViewEndpointUrl = scope.getProperty<String>("web_view_endpoint_url")
        val websiteEndpointUrl = scope.getProperty<String>("website_endpoint_url")
        val favoriteAdvertsRepository = scope.get<FavoriteAdvertsRepository>()
        val coroutineContextProvider = scope.get<CoroutineContextProvider>()
        val complexFavoritesRepository = scope.get<ComplexFavoritesRepository>()
        val searchComplexQueryRepository = scope.get<SearchComplexQueryRepository>()
        // The named qualifiers pick which Observable binding is used;
        // ComplexListViewModelDefinition requests the same two names, so whether both view models
        // share one stream depends on how those names are bound.
        val updateFavoritesObservable = scope.get<Observable<ComplexAdvertState>>(named("complex_favorites_observable"))
        val updateComplexListObservable = scope.get<Observable<ComplexListAction>>(named("complex_list_observable"))
        val analyticsFacade = scope.get<AnalyticsFacade>()
        val favoriteAnalyticsFacade = scope.get<FavoriteAnalyticsFacade>()
        // Arguments are positional; the two URLs are both String, so swapping them here or in the
        // constructor would go unnoticed by the compiler.
        return ComplexDetailViewModel(
            webViewEndpointUrl,
            websiteEndpointUrl,
            favoriteAdvertsRepository,
            coroutineContextProvider,
            complexFavoritesRepository,
            searchComplexQueryRepository,
            updateFavoritesObservable,
            updateComplexListObservable,
            analyticsFacade,
            favoriteAnalyticsFacade
        )
    }
}
