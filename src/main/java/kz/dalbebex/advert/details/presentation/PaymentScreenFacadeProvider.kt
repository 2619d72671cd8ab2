/*
 * Lazily resolves a PaymentScreenFacade from Koin for the given component, using the qualifier and
 * parameter factory captured at construction.
 */
package kz.dalbebex.advert.details.presentation

import android.content.ComponentCallbacks
import kz.dalbebex.payment.view.PaymentScreenFacade
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PaymentScreenFacadeProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> PaymentScreenFacade? {

    override fun invoke(): PaymentScreenFacade? {
        // Nothing is resolved until this call, and each call repeats the lookup. A missing
        // definition makes Koin throw rather than return null.
        return callbacks.getKoinScope().get(PaymentScreenFacade::class, qualifier, parameters)
    }
}
