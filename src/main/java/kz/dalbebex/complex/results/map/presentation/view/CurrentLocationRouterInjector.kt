/*
 * Looks up a CurrentLocationRouter in the given component's Koin scope on each call, forwarding
 * the optional qualifier and parameter supplier; a missing definition surfaces as a Koin error at
 * call time.
 */
package kz.dalbebex.complex.results.map.presentation.view

import android.content.ComponentCallbacks
import kz.dalbebex.currentlocation.presentation.CurrentLocationRouter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class CurrentLocationRouterInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> CurrentLocationRouter {

    override fun invoke(): CurrentLocationRouter {
        return callbacks.getKoinScope().get<CurrentLocationRouter>(qualifier, function)
    }
}
