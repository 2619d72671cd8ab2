/*
 * Builds a ViewModelProvider.Factory that creates CreateAdvertProxyViewModel through Koin,
 * resolving definitions from the fragment's Koin scope while the store owner comes from a separate
 * producer.
 */
package kz.dalbebex.cabinet.presentation.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kz.dalbebex.accountverification.advert.CreateAdvertProxyViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class CreateAdvertProxyViewModelFactory(
    private val owner: () -> ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?,
    private val fragment: Fragment
) : Function0<ViewModelProvider.Factory> {
    /**
     * Because owner() is called inside invoke, the owner is picked at each call rather than at
     * construction; the qualifier and parameter producer may be null.
     */
    override fun invoke(): ViewModelProvider.Factory = getViewModelFactory(
        owner(),
        CreateAdvertProxyViewModel::class,
        qualifier,
        function,
        null,
        fragment.getKoinScope()
    )
}
