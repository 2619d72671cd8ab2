/*
 * Resolves a MapFramework from the Koin scope tied to the given Android component. The lookup runs
 * again on every invocation and nothing is cached here. The optional qualifier selects among
 * bindings, and the optional function supplies construction parameters.
 */
package kz.albevo.message.conversation.presentation

import android.content.ComponentCallbacks

import kz.albevo.map.presentation.MapFramework

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class MapFrameworkLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> MapFramework {
    override fun invoke(): MapFramework {
        return callbacks.getKoinScope().get(qualifier, function)
    }
}
