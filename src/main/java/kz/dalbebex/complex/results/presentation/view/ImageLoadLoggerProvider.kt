/*
 * Wraps a Koin lookup of ImageLoadLogger in a no-argument function, so the lookup can be passed
 * around and run later.
 */
package kz.dalbebex.complex.results.presentation.view

import android.content.ComponentCallbacks
import kz.albevo.imageloadhealthlogger.domain.ImageLoadLogger
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@Suppress("NewApi")
class ImageLoadLoggerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> Any? {
    /**
     * Every call repeats the lookup in the callbacks' Koin scope, and callers must cast the Any?
     * result.
     */
    override fun invoke(): Any? = callbacks.getKoinScope().get<Any?>(
        ImageLoadLogger::class,
        qualifier,
        function
    )
}
