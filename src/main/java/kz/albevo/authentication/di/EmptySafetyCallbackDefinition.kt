/*
 * Creates a new EmptySafetyCallback on every call. Nothing is resolved from the scope.
 */
package kz.albevo.authentication.di

import kz.albevo.authentication.presentation.callback.EmptySafetyCallback
import org.koin.core.scope.Scope

internal object EmptySafetyCallbackDefinition :
    (Scope) -> EmptySafetyCallback {
    override fun invoke(scope: Scope): EmptySafetyCallback {
        return EmptySafetyCallback()
    }
}
