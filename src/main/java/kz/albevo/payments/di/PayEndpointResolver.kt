/*
 * Function object that returns the Koin scope property "pay_endpoint_property" as a string.
 */
package kz.albevo.payments.di

import org.koin.core.scope.Scope

internal object PayEndpointResolver : (Scope) -> String {
    override fun invoke(scope: Scope): String =
        scope.getProperty("pay_endpoint_property")
}
