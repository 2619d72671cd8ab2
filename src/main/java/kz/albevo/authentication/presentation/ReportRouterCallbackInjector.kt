/*
 * Looks up a ReportRouterCallback in the component's Koin scope each time it is invoked,
 * forwarding the optional qualifier and parameters factory.
 */
package kz.albevo.authentication.presentation

import android.content.ComponentCallbacks

import kz.albevo.authentication.presentation.callback.ReportRouterCallback

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class ReportRouterCallbackInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> ReportRouterCallback {

    override fun invoke(): ReportRouterCallback {
        // Koin's get throws when no definition matches, so the callback must be registered in that
        // scope before the first invoke.
        return callbacks.getKoinScope().get(
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
