/*
 * Koin definition object that creates a new SimilarComplexesRouter on every invoke, using neither
 * the scope nor the parameters holder.
 */
package kz.dalbebex.di

import kz.dalbebex.complex.results.presentation.router.SimilarComplexesRouter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SimilarComplexesRouterDefinition : (Scope, ParametersHolder) -> SimilarComplexesRouter {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SimilarComplexesRouter {
        return SimilarComplexesRouter()
    }
}
