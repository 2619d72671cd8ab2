/*
 * Lazily resolves a ScreenRecorder from the Koin scope of the given component, using the stored
 * qualifier and optional parameter factory.
 */
package kz.dalbebex.advert.details.presentation

import android.content.ComponentCallbacks
import kz.albevo.analytics.core.domain.screenrecorder.ScreenRecorder
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ScreenRecorderProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ScreenRecorder<*>? {

    override fun invoke(): ScreenRecorder<*>? {
        // The lookup uses the raw ScreenRecorder class, so Koin does not check the type argument,
        // and callers receive a star-projected recorder.
        return callbacks.getKoinScope().get(ScreenRecorder::class, qualifier, parameters)
    }
}
