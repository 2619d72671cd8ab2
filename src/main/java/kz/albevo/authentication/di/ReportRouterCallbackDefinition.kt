/*
 * Lets the host supply the ReportRouterCallback. The definition stores a function of the scope and
 * passes each invoke to it, ignoring the parameters.
 */
package kz.albevo.authentication.di

import kz.albevo.authentication.presentation.callback.ReportRouterCallback
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ReportRouterCallbackDefinition(
    private val reportRouterCallback: (Scope) -> ReportRouterCallback,
) : Function2<Scope, ParametersHolder, ReportRouterCallback> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): ReportRouterCallback = reportRouterCallback.invoke(scope)
}
