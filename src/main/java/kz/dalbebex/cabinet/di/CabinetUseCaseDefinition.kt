/*
 * Supplies the CabinetUseCase binding by building a CabinetInteractor from authentication,
 * profile, user, phone, analytics and logout dependencies, each resolved from the Koin scope at
 * the moment the definition is invoked.
 */
package kz.dalbebex.cabinet.di

import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.authentication.domain.AuthRepository
import kz.albevo.authentication.domain.PhoneRepository
import kz.albevo.authentication.domain.UserRepository
import kz.dalbebex.analytics.domain.UserPropertySender
import kz.dalbebex.cabinet.LogoutController
import kz.dalbebex.cabinet.domain.interactor.CabinetInteractor
import kz.dalbebex.cabinet.domain.repositories.ProfileRepository
import kz.dalbebex.cabinet.domain.usecase.CabinetUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The declared return type is the CabinetUseCase interface, so Koin registers the binding under
 * that type and consumers never see CabinetInteractor directly.
 */
internal object CabinetUseCaseDefinition : (Scope, ParametersHolder) -> CabinetUseCase {
    /**
     * The explicit type arguments fix each lookup to the interface or class named, so each of
     * those types must have its own binding in the scope; the parameters holder is not used.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): CabinetUseCase =
        CabinetInteractor(
            authRepository = scope.get<AuthRepository>(),
            credentialStorage = scope.get<CredentialStorage>(),
            profileRepository = scope.get<ProfileRepository>(),
            userRepository = scope.get<UserRepository>(),
            phoneRepository = scope.get<PhoneRepository>(),
            userPropertySender = scope.get<UserPropertySender>(),
            logoutController = scope.get<LogoutController>()
        )
}
