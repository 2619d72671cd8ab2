/*
 * Supplies messaging identity values from three sources: the current user from the repository, the
 * user id from stored credentials, and the installation's phone id.
 */
package kz.dalbebex.message.data

import java.util.Locale
import kotlinx.coroutines.runBlocking
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.authentication.domain.UserRepository
import kz.albevo.authentication.domain.model.User
import kz.albevo.domain.UserCredentials
import kz.dalbebex.utils.InstallationId

/**
 * Messaging credentials implementation
 */
class DalbebexUserCredentials(
    private val credentialStorage: CredentialStorage,
    private val userRepository: UserRepository,
    private val installationId: InstallationId
) : UserCredentials {

    override fun localUserId(): Long? {
        return currentUser()?.localId
    }

    /**
     * Locale.ROOT keeps the uppercasing independent of the device locale, so the id stays stable
     * across language settings.
     */
    override fun phoneId() = installationId.phoneId.uppercase(Locale.ROOT)

    override fun cachedUserId(): Long? {
        return credentialStorage.read()?.userId
    }

    private fun currentUser(): User? {
        // runBlocking blocks the calling thread until the suspending lookup returns, so
        // localUserId should not be called where blocking is unacceptable.
        return runBlocking { userRepository.getCurrentUser(true) }
    }
}
