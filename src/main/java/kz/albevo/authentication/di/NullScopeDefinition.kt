/*
 * A definition function that yields null for whatever scope it receives.
 */
package kz.albevo.authentication.di

import org.koin.core.scope.Scope

// Provides no instance.
internal object NullScopeDefinition : (Scope) -> Nothing? {
    override fun invoke(scope: Scope): Nothing? = null
}
