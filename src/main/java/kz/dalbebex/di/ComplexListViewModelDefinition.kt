/*
 * Builds a ComplexListViewModel from one Boolean supplied by the caller plus fourteen dependencies
 * resolved from the Koin scope. Two dependencies share the type Observable<ComplexListAction> and
 * differ only by their name qualifiers, and a third observable is also looked up by name, so each
 * lookup must use the matching name. Every value is then passed positionally to the constructor,
 * with the caller's Boolean placed last.
 */
package kz.dalbebex.di

import kz.dalbebex.complex.results.presentation.model.ComplexListAction
import kz.dalbebex.favorites.complex.domain.ComplexAdvertState
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.complex.domain.ComplexSearchRepository
import kz.dalbebex.complex.domain.ConvertQuickFilterParamsToQueryMapUseCase
import kz.dalbebex.complex.domain.SaveQuickFilterParamsUseCase
import kz.dalbebex.complex.domain.SaveQuickFilterResetParamsUseCase
import kz.dalbebex.complex.results.domain.QuickFiltersAnalyticsFacade
import kz.dalbebex.complex.results.presentation.ComplexListEventHandler
import kz.dalbebex.complex.results.presentation.ComplexListViewModel
import kz.dalbebex.favorites.analytics.FavoriteAnalyticsFacade
import kz.dalbebex.favorites.complex.domain.ComplexFavoritesRepository
import kz.dalbebex.searchcomplex.domain.SearchComplexQueryRepository
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.observer.Observable
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object ComplexListViewModelDefinition : (Scope, ParametersHolder) -> ComplexListViewModel {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ComplexListViewModel {
        // The caller must pass a Boolean first, e.g. parametersOf(true); elementAt reads index 0
        // and fails if the holder is empty or that slot holds another type.
        val isEmptyListQuality = parametersHolder.elementAt<Boolean>(0, Boolean::class)
        val complexSearchRepository = scope.get<ComplexSearchRepository>()
        val searchComplexQueryRepository = scope.get<SearchComplexQueryRepository>()
        // This has the same type as complexListUpdateObservable below; only
        // complex_search_params_update_observable versus complex_list_observable tells them apart,
        // so swapping the names would wire the view model to the wrong stream.
        val complexSearchParamsUpdateObservable =
            scope.get<Observable<ComplexListAction>>(named("complex_search_params_update_observable"))
        val eventHandler = scope.get<ComplexListEventHandler>()
        val coroutineContextProvider = scope.get<CoroutineContextProvider>()
        val saveQuickFilterParamsUseCase = scope.get<SaveQuickFilterParamsUseCase>()
        val saveQuickFilterResetParamsUseCase = scope.get<SaveQuickFilterResetParamsUseCase>()
        val convertQuickFilterParamsToQueryMapUseCase =
            scope.get<ConvertQuickFilterParamsToQueryMapUseCase>()
        val analyticsFacade = scope.get<QuickFiltersAnalyticsFacade>()
        val complexFavoritesRepository = scope.get<ComplexFavoritesRepository>()
        // ComplexDetailViewModelDefinition requests this same name, which is how actions from the
        // detail screen can reach the list if both resolve to one instance.
        val complexListUpdateObservable =
            scope.get<Observable<ComplexListAction>>(named("complex_list_observable"))
        val complexFavoritesUpdateObservable =
            scope.get<Observable<ComplexAdvertState>>(named("complex_favorites_observable"))
        val favoriteAnalyticsFacade = scope.get<FavoriteAnalyticsFacade>()
        val resourceManager = scope.get<ResourceManager>()
        // isEmptyListQuality goes last to match the constructor's final slot; it is the only
        // argument not taken from the scope.
        return ComplexListViewModel(
            complexSearchRepository,
            searchComplexQueryRepository,
            complexSearchParamsUpdateObservable,
            eventHandler,
            coroutineContextProvider,
            saveQuickFilterParamsUseCase,
            saveQuickFilterResetParamsUseCase,
            convertQuickFilterParamsToQueryMapUseCase,
            analyticsFacade,
            complexFavoritesRepository,
            complexListUpdateObservable,
            complexFavoritesUpdateObservable,
            favoriteAnalyticsFacade,
            resourceManager,
            isEmptyListQuality
        )
    }
}
