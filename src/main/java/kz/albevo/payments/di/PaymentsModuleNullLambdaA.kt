/*
 * Returns null for every scope it is given, and its result type is Nothing?.
 */
package kz.albevo.payments.di

import org.koin.core.scope.Scope

internal object PaymentsModuleNullLambdaA : (Scope) -> Nothing? {
    override fun invoke(scope: Scope): Nothing? = null
}
