/*
 * Builds a DistinctRangeRouter with no dependencies, leaving the scope and parameters unused.
 */
package kz.dalbebex.di

import kz.dalbebex.searchcomplex.presentation.distinctrange.DistinctRangeRouter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ComplexModuleDefinition50 : Function2<Scope, ParametersHolder, DistinctRangeRouter> {
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): DistinctRangeRouter = DistinctRangeRouter()
}
