/*
 * Provides the current user's email through the synchronous UserFetcher interface by blocking the
 * calling thread on a suspending repository call.
 */
package kz.dalbebex.settings.data.model

import kotlinx.coroutines.runBlocking
import kz.albevo.authentication.domain.UserRepository
import kz.albevo.nps.domain.UserFetcher

class DalbebexUserFetcher(
    private val userRepository: UserRepository
) : UserFetcher {

    override fun getEmail(): String? {
        // If the repository returns no user, the result is null.
        return runBlocking {
            userRepository.getCurrentUser(true)?.email
        }
    }
}
