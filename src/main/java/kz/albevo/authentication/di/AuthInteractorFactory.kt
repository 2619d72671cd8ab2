/*
 * Builds an AuthInteractor for Koin from the resolving scope and ignores the call parameters; a
 * caller-supplied function picks the authentication callback.
 */
package kz.albevo.authentication.di

import kz.albevo.authentication.domain.AuthInteractor
import kz.albevo.authentication.domain.AuthenticationCallback
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal class AuthInteractorFactory(
    private val authenticationCallback: (Scope) -> AuthenticationCallback
) : (Scope, ParametersHolder) -> AuthInteractor {
    /**
     * The validator must be bound under the DEFAULT_LOGIN_VALIDATOR qualifier, because an
     * unqualified LoginValidator binding is not picked up here.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): AuthInteractor =
        AuthInteractor(
            projectConfig = scope.get(),
            authRepository = scope.get(),
            userRepository = scope.get(),
            resourceManager = scope.get(),
            loginValidator = scope.get(named(DEFAULT_LOGIN_VALIDATOR)),
            authenticationCallback = authenticationCallback(scope),
        )
}
