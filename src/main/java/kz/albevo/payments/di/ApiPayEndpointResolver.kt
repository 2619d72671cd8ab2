/*
 * Function object that returns the Koin scope property "api_pay_endpoint_property" as a string.
 */
package kz.albevo.payments.di

import org.koin.core.scope.Scope

internal object ApiPayEndpointResolver : (Scope) -> String {
    override fun invoke(scope: Scope): String =
        scope.getProperty("api_pay_endpoint_property")
}
