/*
 * Supplies a RegionSelectionRouter with a no-argument constructor, so this definition needs
 * nothing registered in the scope.
 */
package kz.dalbebex.di

import kz.dalbebex.searchcomplex.presentation.selectionfragment.regionselection.RegionSelectionRouter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ComplexModuleDefinition53 : Function2<Scope, ParametersHolder, RegionSelectionRouter> {
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): kz.dalbebex.searchcomplex.presentation.selectionfragment.regionselection.RegionSelectionRouter = RegionSelectionRouter()
}
