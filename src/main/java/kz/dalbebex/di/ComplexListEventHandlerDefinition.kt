/*
 * Koin definition that builds the ComplexListEventHandler from three scope-resolved dependencies:
 * the complex search query repository, the filter repository and the analytics facade.
 */
package kz.dalbebex.di

import kotlin.jvm.functions.Function2

import kz.albevo.analytics.core.AnalyticsFacade
import kz.dalbebex.complex.results.presentation.ComplexListEventHandler
import kz.dalbebex.searchcomplex.domain.ComplexFilterRepository
import kz.dalbebex.searchcomplex.domain.SearchComplexQueryRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ComplexListEventHandlerDefinition : Function2<Scope, ParametersHolder, ComplexListEventHandler> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ComplexListEventHandler {
        // The arguments are named, so their order here need not match the constructor. Resolve
        // parameters are not used.
        return ComplexListEventHandler(
            searchComplexQueryRepository = scope.get<SearchComplexQueryRepository>(),
            searchComplexFilterRepository = scope.get<ComplexFilterRepository>(),
            analyticsFacade = scope.get<AnalyticsFacade>()
        )
    }
}
