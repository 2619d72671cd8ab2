/*
 * Builds a Koin ViewModel factory for CabinetLiveAdvertsViewModel on demand. Each invoke asks
 * ownerProducer for the store owner, takes the fragment's Koin scope, and passes the qualifier and
 * parameter supplier through unchanged. As a Function0 it serves as a factory producer. Nothing is
 * cached, so every call builds a new factory.
 */
package kz.dalbebex.cabinet.presentation.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kz.dalbebex.cabinet.adverts.viewmodel.CabinetLiveAdvertsViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ViewModelFactoryProvider(
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
    private val fragment: Fragment,
) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerProducer()
        val scope = fragment.getKoinScope()
        // No saved-state bundle is passed to the factory
        return getViewModelFactory(
            owner,
            CabinetLiveAdvertsViewModel::class,
            qualifier,
            parameters,
            null,
            scope,
        )
    }
}
