/*
 * Resolves a ComplexMapManager from the Koin scope of the given component on every invocation,
 * passing the optional qualifier and parameter supplier through unchanged; instance reuse depends
 * on how the Koin definition is declared.
 */
package kz.dalbebex.complex.results.map.presentation.view

import android.content.ComponentCallbacks
import kz.dalbebex.complex.results.map.presentation.ComplexMapManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class ComplexMapManagerInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> ComplexMapManager {

    override fun invoke(): ComplexMapManager {
        return callbacks.getKoinScope().get<ComplexMapManager>(qualifier, function)
    }
}
