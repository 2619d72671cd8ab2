/*
 * Koin definition that builds DefaultSaveQuickFilterParamsUseCase from the complex search query
 * repository and the complex filter repository, both resolved from the scope.
 */
package kz.dalbebex.di

import kotlin.jvm.functions.Function2

import kz.dalbebex.complex.domain.DefaultSaveQuickFilterParamsUseCase
import kz.dalbebex.complex.domain.SaveQuickFilterParamsUseCase
import kz.dalbebex.searchcomplex.domain.ComplexFilterRepository
import kz.dalbebex.searchcomplex.domain.SearchComplexQueryRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SaveQuickFilterParamsUseCaseDefinition :
    Function2<Scope, ParametersHolder, SaveQuickFilterParamsUseCase> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): SaveQuickFilterParamsUseCase {
        // It takes the same two repository types as SaveQuickFilterResetParamsUseCaseDefinition
        // and ComplexListEventHandlerDefinition. All three work on whatever instances the scope
        // returns.
        return DefaultSaveQuickFilterParamsUseCase(
            searchComplexQueryRepository = scope.get<SearchComplexQueryRepository>(),
            complexFilterRepository = scope.get<ComplexFilterRepository>(),
        )
    }
}
