/*
 * Builds a ViewModelProvider.Factory that creates MainActivitySharedViewModel through Koin,
 * resolving definitions from the fragment's Koin scope while the store owner comes from a separate
 * producer.
 */
package kz.dalbebex.cabinet.presentation.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kz.dalbebex.main.presentation.MainActivitySharedViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class SharedMainActivityViewModelFactory(
    private val owner: () -> ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?,
    private val fragment: Fragment
) : Function0<ViewModelProvider.Factory> {
    /**
     * owner() runs on every invoke, so the owner must be reachable at that time; the fragment
     * lends only its Koin scope, not the store owner.
     */
    override fun invoke(): ViewModelProvider.Factory = getViewModelFactory(
        owner(),
        MainActivitySharedViewModel::class,
        qualifier,
        function,
        null,
        fragment.getKoinScope()
    )
}
