/*
 * Returns a new SelectListRouter built without dependencies; neither the scope nor the parameters
 * are consulted.
 */
package kz.dalbebex.di

import kz.dalbebex.searchcomplex.presentation.selectionfragment.selectlist.SelectListRouter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ComplexModuleDefinition52 : Function2<Scope, ParametersHolder, SelectListRouter> {
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): kz.dalbebex.searchcomplex.presentation.selectionfragment.selectlist.SelectListRouter = SelectListRouter()
}
