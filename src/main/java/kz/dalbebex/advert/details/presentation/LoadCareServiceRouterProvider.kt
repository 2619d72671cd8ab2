/*
 * Lazily resolves a LoadCareServiceRouter from the Koin scope of the given component, with the
 * qualifier and parameter factory fixed at construction.
 */
package kz.dalbebex.advert.details.presentation

import android.content.ComponentCallbacks
import kz.albevo.message.conversation.presentation.LoadCareServiceRouter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class LoadCareServiceRouterProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> LoadCareServiceRouter? {

    override fun invoke(): LoadCareServiceRouter? {
        // Each call goes back to the scope. Koin's get throws if the class and qualifier have no
        // definition, so null is not returned for a missing binding.
        return callbacks.getKoinScope().get(LoadCareServiceRouter::class, qualifier, parameters)
    }
}
