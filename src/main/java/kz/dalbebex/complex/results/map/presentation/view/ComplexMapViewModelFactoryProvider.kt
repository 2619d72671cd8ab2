/*
 * Produces a Koin-backed ViewModelProvider.Factory for ComplexMapViewModel, resolved in the
 * fragment's Koin scope.
 */
package kz.dalbebex.complex.results.map.presentation.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class ComplexMapViewModelFactoryProvider(
    private val owner: () -> ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?,
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // owner() runs on every invocation, so the store owner is obtained only when a factory is
        // requested; the scope always comes from the fragment even if the owner is another
        // component.
        return getViewModelFactory(
            owner = owner(),
            clazz = ComplexMapViewModel::class,
            qualifier = qualifier,
            parameters = function,
            scope = fragment.getKoinScope()
        )
    }
}
