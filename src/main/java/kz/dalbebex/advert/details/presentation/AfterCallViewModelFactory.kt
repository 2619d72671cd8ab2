/*
 * Supplies, on demand, a Koin ViewModelProvider.Factory for AfterCallViewModel that is bound to
 * the Koin scope of the given fragment.
 */
package kz.dalbebex.advert.details.presentation

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kz.dalbebex.claims.presentation.AfterCallViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AfterCallViewModelFactory(
    private val owner: () -> ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
    private val fragment: Fragment
): () -> ViewModelProvider.Factory {
    /**
     * Each call evaluates the owner producer again, so the owner must be ready only when the
     * factory is requested; the qualifier and the parameters lambda go through as given.
     */
    override fun invoke(): ViewModelProvider.Factory {
        return getViewModelFactory(
            owner(),
            AfterCallViewModel::class,
            qualifier,
            parameters,
            null,
            fragment.getKoinScope()
        )
    }

}
