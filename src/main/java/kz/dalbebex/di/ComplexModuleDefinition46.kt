/*
 * Builds a ValueSelectionRouter with no arguments, in the Scope-and-ParametersHolder function
 * shape that Koin accepts as a definition; both inputs are ignored.
 */
package kz.dalbebex.di

import kz.dalbebex.searchcomplex.presentation.selectionfragment.ValueSelectionRouter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ComplexModuleDefinition46 : Function2<Scope, ParametersHolder, ValueSelectionRouter> {
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): kz.dalbebex.searchcomplex.presentation.selectionfragment.ValueSelectionRouter = ValueSelectionRouter()
}
