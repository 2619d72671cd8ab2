/*
 * Wraps a Koin lookup of ComplexMapRouter in a no-argument function, so the lookup can be passed
 * around and run later.
 */
package kz.dalbebex.complex.results.presentation.view

import android.content.ComponentCallbacks
import kz.dalbebex.complex.results.map.presentation.router.ComplexMapRouter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@Suppress("NewApi")
class ComplexMapRouterProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> Any? {
    /**
     * Every call repeats the lookup in the Koin scope of callbacks; the result is typed Any?, so
     * callers must cast it.
     */
    override fun invoke(): Any? = callbacks.getKoinScope().get<Any?>(
        ComplexMapRouter::class,
        qualifier,
        function
    )
}
