/*
 * Resolves a SelectAdvertCategoryEventLogger from the Koin scope tied to the given component, and
 * only when invoked.
 */
package kz.dalbebex.cabinet.presentation.view

import android.content.ComponentCallbacks
import kz.dalbebex.advert.create.domain.analytics.SelectAdvertCategoryEventLogger
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class InjectSelectAdvertCategoryEventLogger(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> SelectAdvertCategoryEventLogger {

    /**
     * The parameters lambda, if given, is left for Koin to call during resolution; if no matching
     * definition exists, Koin's get throws.
     */
    override fun invoke(): SelectAdvertCategoryEventLogger = callbacks
        .getKoinScope()
        .get(qualifier, parameters)
}
