/*
 * Fetches a SafetyCallback from the given component's Koin scope at invoke time, not at
 * construction, applying the optional qualifier and parameters.
 */
package kz.albevo.authentication.presentation

import android.content.ComponentCallbacks

import kz.albevo.authentication.presentation.callback.SafetyCallback

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class SafetyCallbackInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> SafetyCallback {

    override fun invoke(): SafetyCallback {
        // The lookup runs again on every call, and it fails with an exception when the scope has
        // no such definition.
        return callbacks.getKoinScope().get(
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
