/*
 * Creates a Koin ViewModelProvider.Factory for PaymentServiceViewModel when invoked, resolving
 * dependencies through the Koin scope of the given fragment.
 */
package kz.dalbebex.advert.details.presentation

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kz.dalbebex.payment.viewmodel.PaymentServiceViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PaymentServiceViewModelFactory(
    private val owner: () -> ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
    private val fragment: Fragment
): () -> ViewModelProvider.Factory {
    /**
     * The owner is obtained from its producer at each invoke, not when the object is built, so it
     * can be created later; the qualifier and the parameters producer are forwarded without
     * change.
     */
    override fun invoke(): ViewModelProvider.Factory {
        return getViewModelFactory(
            owner(),
            PaymentServiceViewModel::class,
            qualifier,
            parameters,
            null,
            fragment.getKoinScope()
        )
    }

}
