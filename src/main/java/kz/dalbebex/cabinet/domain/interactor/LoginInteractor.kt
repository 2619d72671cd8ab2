package kz.dalbebex.cabinet.domain.interactor

import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.authentication.domain.AuthInteractor
import kz.albevo.authentication.domain.PhoneRepository
import kz.albevo.authentication.domain.UserRepository
import kz.dalbebex.cabinet.domain.model.DalbebexUser

private const val GENERATED_EMAIL_DOMAIN = "@auto.marketplace.example"

class LoginInteractor(
    private val authInteractor: AuthInteractor,
    private val credentialStorage: CredentialStorage,
    private val userRepository: UserRepository,
    private val phoneRepository: PhoneRepository
) {

    suspend fun logout() {
        authInteractor.logout()
        phoneRepository.clearTempPhones()
    }

    suspend fun getCurrentUser(isCached: Boolean): DalbebexUser? {
        // A user of any other type becomes null here instead of throwing.
        val user = userRepository.getCurrentUser(isCached) as? DalbebexUser
        return user.eliminateGeneratedEmail()
    }

    fun isLoggedIn(): Boolean = credentialStorage.read() != null

    // Auto-generated e-mails are hidden from the user by replacing them with an empty one
    private fun DalbebexUser?.eliminateGeneratedEmail(): DalbebexUser? {
        val isGeneratedEmail = this?.email?.endsWith(GENERATED_EMAIL_DOMAIN) == true
        return if (isGeneratedEmail) this?.copy(email = "") else this
    }
}
