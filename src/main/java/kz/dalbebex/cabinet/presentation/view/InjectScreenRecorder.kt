/*
 * Resolves a ScreenRecorder for AnalyticsScreen from the component's Koin scope on demand, with
 * the stored qualifier and parameters.
 */
package kz.dalbebex.cabinet.presentation.view

import android.content.ComponentCallbacks
import kz.albevo.analytics.core.domain.screenrecorder.AnalyticsScreen
import kz.albevo.analytics.core.domain.screenrecorder.ScreenRecorder
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class InjectScreenRecorder(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ScreenRecorder<AnalyticsScreen> {

    /**
     * A null qualifier selects the unqualified definition and a null parameters lambda passes no
     * arguments; the lookup repeats on every invoke.
     */
    override fun invoke(): ScreenRecorder<AnalyticsScreen> = callbacks
        .getKoinScope()
        .get(qualifier, parameters)
}
