/*
 * Builds the complex selection view model from two caller strings and five dependencies resolved
 * from the Koin scope, including an analytics facade chosen by its qualifier.
 */
package kz.dalbebex.post.di

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.advert.create.domain.repository.CreateAdvertRepository
import kz.dalbebex.complex.domain.ComplexSearchRepository
import kz.dalbebex.complex.presentation.select.SelectComplexViewModel
import kz.dalbebex.region.domain.repository.RegionRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Expects two String parameters: index 0 is the region id, index 1 the chosen complex id.
 */
object SelectComplexViewModelFactory : (Scope, ParametersHolder) -> SelectComplexViewModel {

    /**
     * Both parameters are Strings, so no type check catches them being passed in the wrong order.
     * A swapped pair would silently pass the complex id as the region id.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SelectComplexViewModel {
        // The analytics facade is looked up under a named qualifier, so only a definition
        // registered with that exact name can satisfy it.
        return SelectComplexViewModel(
            regionId = parameters.elementAt(0, String::class),
            chosenComplexId = parameters.elementAt(1, String::class),
            complexSearchRepository = scope.get<ComplexSearchRepository>(),
            createAdvertRepository = scope.get<CreateAdvertRepository>(),
            regionRepository = scope.get<RegionRepository>(),
            resourceManager = scope.get<ResourceManager>(),
            analyticsFacade = scope.get<AnalyticsFacade>(named("key_decorator_post_advert_common_analytics_params_sender")),
        )
    }
}
