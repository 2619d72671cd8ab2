/*
 * Lazily resolves a ReadRouter from the Koin scope of the stored component, using the captured
 * qualifier and optional parameter factory.
 */
package kz.dalbebex.advert.details.presentation

import android.content.ComponentCallbacks
import kz.dalbebex.read.presentation.ReadRouter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ReadRouterProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ReadRouter? {

    override fun invoke(): ReadRouter? {
        // Every invocation performs a fresh lookup. A null qualifier selects the unqualified
        // ReadRouter definition.
        return callbacks.getKoinScope().get(ReadRouter::class, qualifier, parameters)
    }
}
