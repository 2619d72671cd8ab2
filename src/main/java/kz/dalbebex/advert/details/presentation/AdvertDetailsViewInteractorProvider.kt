/*
 * Lazily resolves an AdvertDetailsViewInteractor from Koin, using the component, qualifier and
 * optional parameter factory captured at construction.
 */
package kz.dalbebex.advert.details.presentation

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AdvertDetailsViewInteractorProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> AdvertDetailsViewInteractor? {

    override fun invoke(): AdvertDetailsViewInteractor? {
        // Every call asks the scope again, and a null qualifier selects the unqualified
        // definition. Koin's get throws when no definition matches instead of returning null.
        return callbacks.getKoinScope().get(AdvertDetailsViewInteractor::class, qualifier, parameters)
    }
}
