/*
 * Supplies a fresh DefaultReportRouterCallback on each call. The scope is accepted, but nothing is
 * resolved from it.
 */
package kz.albevo.authentication.di

import kz.albevo.authentication.presentation.callback.DefaultReportRouterCallback
import org.koin.core.scope.Scope

internal object DefaultReportRouterCallbackDefinition :
    (Scope) -> DefaultReportRouterCallback {
    override fun invoke(scope: Scope): DefaultReportRouterCallback {
        return DefaultReportRouterCallback()
    }
}
