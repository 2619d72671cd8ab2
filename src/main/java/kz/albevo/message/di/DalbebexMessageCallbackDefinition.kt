/*
 * Adapts a caller-supplied function into a Koin definition for DalbebexMessageCallback, so whoever
 * builds the module decides which callback is returned; the parameters holder is ignored.
 */
package kz.albevo.message.di

import kz.albevo.websocket.domain.DalbebexMessageCallback
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class DalbebexMessageCallbackDefinition(
    private val dalbebexMessageCallback: (Scope) -> DalbebexMessageCallback,
) : (Scope, ParametersHolder) -> DalbebexMessageCallback {

    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): DalbebexMessageCallback = dalbebexMessageCallback(scope)
}
