/*
 * Koin definition for DefaultSaveQuickFilterResetParamsUseCase, wired like the save use case:
 * query repository and filter repository from the scope, and no resolve parameters.
 */
package kz.dalbebex.di

import kotlin.jvm.functions.Function2

import kz.dalbebex.complex.domain.DefaultSaveQuickFilterResetParamsUseCase
import kz.dalbebex.complex.domain.SaveQuickFilterResetParamsUseCase
import kz.dalbebex.searchcomplex.domain.ComplexFilterRepository
import kz.dalbebex.searchcomplex.domain.SearchComplexQueryRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SaveQuickFilterResetParamsUseCaseDefinition :
    Function2<Scope, ParametersHolder, SaveQuickFilterResetParamsUseCase> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): SaveQuickFilterResetParamsUseCase {
        // The reset and save use cases share repository state only if the scope hands both the
        // same repository instances.
        return DefaultSaveQuickFilterResetParamsUseCase(
            searchComplexQueryRepository = scope.get<SearchComplexQueryRepository>(),
            complexFilterRepository = scope.get<ComplexFilterRepository>(),
        )
    }
}
