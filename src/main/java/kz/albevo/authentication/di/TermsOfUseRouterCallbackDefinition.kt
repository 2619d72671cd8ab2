/*
 * Lets the host supply the TermsOfUseRouterCallback. Each invoke calls the stored function with
 * the resolving scope and ignores the parameters.
 */
package kz.albevo.authentication.di

import kz.albevo.authentication.presentation.callback.TermsOfUseRouterCallback
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class TermsOfUseRouterCallbackDefinition(
    private val termsOfUseCallback: (Scope) -> TermsOfUseRouterCallback,
) : Function2<Scope, ParametersHolder, TermsOfUseRouterCallback> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): TermsOfUseRouterCallback = termsOfUseCallback.invoke(scope)
}
