/*
 * Supplies a SingleSelectRouter built with no dependencies, ignoring both the scope and any
 * parameters passed at resolution time.
 */
package kz.dalbebex.di

import kz.dalbebex.searchcomplex.presentation.selectionfragment.singleselect.SingleSelectRouter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ComplexModuleDefinition48 : Function2<Scope, ParametersHolder, SingleSelectRouter> {
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): kz.dalbebex.searchcomplex.presentation.selectionfragment.singleselect.SingleSelectRouter =
        SingleSelectRouter()
}
