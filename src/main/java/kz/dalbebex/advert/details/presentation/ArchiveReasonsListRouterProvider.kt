/*
 * Lazily resolves an ArchiveReasonsListRouter from the Koin scope of the given component, keeping
 * the qualifier and parameter factory until invoked.
 */
package kz.dalbebex.advert.details.presentation

import android.content.ComponentCallbacks
import kz.dalbebex.archivereason.presentation.router.ArchiveReasonsListRouter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ArchiveReasonsListRouterProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ArchiveReasonsListRouter? {

    override fun invoke(): ArchiveReasonsListRouter? {
        // No lookup happens until this call, so construction succeeds even when the definition is
        // missing. A failed lookup then surfaces here as a Koin exception.
        return callbacks.getKoinScope().get(ArchiveReasonsListRouter::class, qualifier, parameters)
    }
}
