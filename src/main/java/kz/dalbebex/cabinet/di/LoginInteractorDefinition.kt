/*
 * Koin definition for LoginInteractor that combines the authentication interactor, credential
 * storage, and user and phone repositories from the scope into one interactor.
 */
package kz.dalbebex.cabinet.di

import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.authentication.domain.AuthInteractor
import kz.albevo.authentication.domain.PhoneRepository
import kz.albevo.authentication.domain.UserRepository
import kz.dalbebex.cabinet.domain.interactor.LoginInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LoginInteractorDefinition : (Scope, ParametersHolder) -> LoginInteractor {
    /**
     * All four dependencies come from the scope by type alone, and the parameters holder is
     * ignored; a missing binding for any of them stops construction.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): LoginInteractor =
        LoginInteractor(
            authInteractor = scope.get<AuthInteractor>(),
            credentialStorage = scope.get<CredentialStorage>(),
            userRepository = scope.get<UserRepository>(),
            phoneRepository = scope.get<PhoneRepository>()
        )
}
