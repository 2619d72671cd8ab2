/*
 * Resolves an ImageLoadLogger from the Koin scope of the given ComponentCallbacks and looks it up
 * again on each call.
 */
package kz.dalbebex.search.results.map.presentation.view

import android.content.ComponentCallbacks
import kz.albevo.imageloadhealthlogger.domain.ImageLoadLogger
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class ImageLoadLoggerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ImageLoadLogger {

    override fun invoke(): ImageLoadLogger {
        // ImageLoadLoggerParameters matches the parameters type and, if passed, supplies the
        // "advert-list" argument to this lookup.
        return callbacks.getKoinScope().get(ImageLoadLogger::class, qualifier, parameters)
    }
}
