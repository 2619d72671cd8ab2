/*
 * Always returns null for the given scope, since its Nothing? type allows no other value.
 */
package kz.albevo.payments.di

import org.koin.core.scope.Scope

internal object PaymentsModuleNullLambdaB : (Scope) -> Nothing? {
    override fun invoke(scope: Scope): Nothing? = null
}
