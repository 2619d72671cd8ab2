/*
 * Adapts a scope-only UserCredentials provider to the Koin factory signature. It discards
 * injection parameters and delegates to the lambda on every call.
 */
package kz.albevo.message.di

import kz.albevo.domain.UserCredentials

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class UserCredentialsFactory(
    private val userCredentials: (Scope) -> UserCredentials
) : (Scope, ParametersHolder) -> UserCredentials {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): UserCredentials =
        userCredentials(scope)

}
