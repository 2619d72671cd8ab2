/*
 * Creates a new DefaultTermsOfUseRouterCallback each time it is invoked and takes no dependencies
 * from the given Koin scope.
 */
package kz.albevo.authentication.di

import kz.albevo.authentication.presentation.callback.DefaultTermsOfUseRouterCallback
import org.koin.core.scope.Scope

internal object DefaultTermsOfUseRouterCallbackDefinition :
    (Scope) -> DefaultTermsOfUseRouterCallback {
    override fun invoke(scope: Scope): DefaultTermsOfUseRouterCallback {
        return DefaultTermsOfUseRouterCallback()
    }
}
