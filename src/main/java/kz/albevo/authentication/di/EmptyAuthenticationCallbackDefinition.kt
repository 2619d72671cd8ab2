/*
 * Returns the EmptyAuthenticationCallback object itself rather than constructing one, so every
 * call yields the same instance and the scope goes unused.
 */
package kz.albevo.authentication.di

import kz.albevo.authentication.domain.EmptyAuthenticationCallback
import org.koin.core.scope.Scope

internal object EmptyAuthenticationCallbackDefinition :
    (Scope) -> EmptyAuthenticationCallback {
    override fun invoke(scope: Scope): EmptyAuthenticationCallback {
        return EmptyAuthenticationCallback
    }
}
