/*
 * Assembles a SearchComplexViewModel from ten collaborators, all pulled from the Koin scope:
 * repositories, use cases, a view-data factory, analytics, resources and a region-change
 * observable. Arguments are passed by name, so their order here does not have to follow the
 * constructor's parameter order.
 */
package kz.dalbebex.di

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.complex.domain.ComplexSearchRepository
import kz.dalbebex.complex.domain.ConvertQuickFilterParamsToQueryMapUseCase
import kz.dalbebex.complex.domain.SaveQuickFilterResetParamsUseCase
import kz.dalbebex.searchcomplex.domain.ComplexFilterRepository
import kz.dalbebex.searchcomplex.domain.SearchComplexQueryRepository
import kz.dalbebex.searchcomplex.domain.SearchComplexStatusProvider
import kz.dalbebex.searchcomplex.presentation.SearchComplexViewDataFactory
import kz.dalbebex.searchcomplex.presentation.SearchComplexViewModel
import kz.dalbebex.utils.observer.Observable
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Any one of the ten lookups failing makes the whole construction throw, so every listed type must
 * have a definition reachable from this scope.
 */
internal object ComplexModuleDefinition7 : Function2<Scope, ParametersHolder, SearchComplexViewModel> {
    /**
     * The Observable<Unit> is fetched with the "region_change_observable" qualifier. Because Unit
     * is erased at runtime, the qualifier is what picks out this instance, and it must match the
     * name used where the observable is registered.
     */
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): kz.dalbebex.searchcomplex.presentation.SearchComplexViewModel = SearchComplexViewModel(
        complexFilterRepository =
        scope.get<ComplexFilterRepository>(),
        searchComplexQueryRepository =
        scope.get<SearchComplexQueryRepository>(),
        complexSearchRepository =
        scope.get<ComplexSearchRepository>(),
        searchComplexStatusProvider =
        scope.get<SearchComplexStatusProvider>(),
        saveQuickFilterResetParamsUseCase =
        scope.get<SaveQuickFilterResetParamsUseCase>(),
        convertQuickFilterParamsMapUseCase =
        scope.get<ConvertQuickFilterParamsToQueryMapUseCase>(),
        searchComplexViewDataFactory =
        scope.get<SearchComplexViewDataFactory>(),
        regionChangeObservable =
        scope.get<Observable<Unit>>(qualifier = named("region_change_observable")),
        analyticsFacade =
        scope.get<AnalyticsFacade>(),
        resourceManager =
        scope.get<ResourceManager>())
}
