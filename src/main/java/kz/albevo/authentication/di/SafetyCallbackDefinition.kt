/*
 * Lets the host provide the SafetyCallback. The stored function receives the resolving scope on
 * each invoke, and the parameters are ignored.
 */
package kz.albevo.authentication.di

import kz.albevo.authentication.presentation.callback.SafetyCallback
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class SafetyCallbackDefinition(
    private val safetyCallback: (Scope) -> SafetyCallback
) : Function2<Scope, ParametersHolder, SafetyCallback> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): SafetyCallback = safetyCallback.invoke(scope)
}
