/*
 * Builds a ViewModelProvider.Factory that creates CabinetAuthorizedViewModel through Koin, with
 * definitions resolved from the fragment's Koin scope while the store owner comes from a separate
 * producer.
 */
package kz.dalbebex.cabinet.presentation.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kz.dalbebex.cabinet.presentation.CabinetAuthorizedViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class CabinetAuthorizedViewModelFactory(
    private val owner: () -> ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?,
    private val fragment: Fragment
) : Function0<ViewModelProvider.Factory> {
    /**
     * The owner producer runs on every invoke, so the owner must exist at that moment; the
     * fragment contributes only its Koin scope, not the ViewModel store owner.
     */
    override fun invoke(): ViewModelProvider.Factory = getViewModelFactory(
        owner(),
        CabinetAuthorizedViewModel::class,
        qualifier,
        function,
        null,
        fragment.getKoinScope()
    )
}
