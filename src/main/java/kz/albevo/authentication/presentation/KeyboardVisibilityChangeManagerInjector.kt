/*
 * Resolves a KeyboardVisibilityChangeManager from the given component's Koin scope only when
 * invoked, passing along the optional qualifier and the lazily built parameters.
 */
package kz.albevo.authentication.presentation

import android.content.ComponentCallbacks

import kz.albevo.sdk.util.kotlin.KeyboardVisibilityChangeManager

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class KeyboardVisibilityChangeManagerInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> KeyboardVisibilityChangeManager {

    override fun invoke(): KeyboardVisibilityChangeManager {
        // Each call performs a fresh scope lookup; whether it returns a shared or a new instance
        // depends on how the Koin definition is declared.
        return callbacks.getKoinScope().get(
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
