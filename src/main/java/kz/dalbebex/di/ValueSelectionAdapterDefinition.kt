/*
 * Creates a ValueSelectionAdapter whose only dependency is a ValueSelectionListener passed in by
 * the caller; nothing is resolved from the Koin scope.
 */
package kz.dalbebex.di

import kz.dalbebex.searchcomplex.presentation.selectionfragment.adapter.ValueSelectionAdapter
import kz.dalbebex.searchcomplex.presentation.selectionfragment.adapter.ValueSelectionListener
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ValueSelectionAdapterDefinition : (Scope, ParametersHolder) -> ValueSelectionAdapter {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ValueSelectionAdapter {
        // The listener is read from index 0 of the parameters, so a call with no parameters or
        // with another type first fails here.
        return ValueSelectionAdapter(
            parametersHolder.elementAt<ValueSelectionListener>(0, ValueSelectionListener::class)
        )
    }
}
