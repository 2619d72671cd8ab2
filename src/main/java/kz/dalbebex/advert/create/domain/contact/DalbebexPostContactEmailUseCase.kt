/*
 * Chooses which contact email an advert uses. It takes the signed-in user's own address, or the
 * email saved in PostContactRepository when there is no user, the user has no email, or the
 * address ends in AUTO_TORVILIO_EMAIL. getEmailFieldState derives flags for the email field from
 * the same user.
 */
package kz.dalbebex.advert.create.domain.contact

import kz.albevo.authentication.domain.UserRepository
import kz.albevo.authentication.domain.model.User
import kz.albevo.postadvert.domain.PostContactEmailUseCase
import kz.albevo.postadvert.domain.PostContactRepository
import kz.albevo.postadvert.domain.model.EmailFieldData

private const val AUTO_TORVILIO_EMAIL = "@auto.marketplace.example"

internal class DalbebexPostContactEmailUseCase(
    private val userRepository: UserRepository,
    private val postContactRepository: PostContactRepository,
) : PostContactEmailUseCase {

    override suspend fun getEmailFieldState(): EmailFieldData {
        val currentUser = userRepository.getCurrentUser(isCached = true)

        val isAutoEmail = currentUser?.email?.endsWith(AUTO_TORVILIO_EMAIL) == true
        val isAuthorized = currentUser != null
        // For example, a signed-in user with an ordinary email gives isDisabled true, so the third
        // argument below is false; a guest or an AUTO_TORVILIO_EMAIL address gives true.
        val isDisabled = isAuthorized && !isAutoEmail

        return EmailFieldData(getEmail(currentUser), isAuthorized, isDisabled.not())
    }

    override suspend fun getEmailForAdvertPost(): String? {
        val currentUser = userRepository.getCurrentUser()
        return getEmail(currentUser)
    }

    private fun getEmail(
        currentUser: User?,
    ): String? {
        val userEmail = currentUser?.email

        return if (userEmail == null) {
            postContactRepository.getSavedEmail()
        } else if (userEmail.endsWith(AUTO_TORVILIO_EMAIL)) {
            postContactRepository.getSavedEmail()
        } else {
            userEmail
        }
    }
}
