package kz.albevo.postadvert.domain

import kz.albevo.authentication.domain.UserRepository
import kz.albevo.postadvert.domain.model.EmailFieldData

/**
 * Suffix match only, so an address merely containing this text elsewhere is not treated as one.
 */
const val AUTO_TORVILIO_EMAIL = "@auto.carsite.example"

/**
 * Use case that determines the state of the email field (whether it is shown, whether it can be edited
 * and which email it contains) and the email used when posting an advert.
 */

internal class DefaultPostContactEmailUseCase(
    private val userRepository: UserRepository,
    private val postContactRepository: PostContactRepository
) : PostContactEmailUseCase {

    /**
     * When there is no user or the account email has the AUTO_TORVILIO_EMAIL suffix, the field
     * starts empty and is editable. Any other account email is shown and locked.
     */
    override suspend fun getEmailFieldState(): EmailFieldData {
        // Passes true here, unlike getEmailForAdvertPost, which uses the default argument.
        val user = userRepository.getCurrentUser(true)
        val isAutoTorvilioEmail = user?.email?.endsWith(AUTO_TORVILIO_EMAIL) ?: false
        val email = if (isAutoTorvilioEmail || user == null) null else user.email
        val canEdit = isAutoTorvilioEmail || user == null
        return EmailFieldData(email, canShow = true, canEdit = canEdit)
    }

    override suspend fun getEmailForAdvertPost(): String? {
        val user = userRepository.getCurrentUser()
        // A null email fails this check and falls through to the saved email below.
        return if (user?.email?.endsWith(AUTO_TORVILIO_EMAIL) == true) {
            postContactRepository.getSavedEmail()
        } else if (user?.email == null) {
            postContactRepository.getSavedEmail()
        } else {
            user.email
        }
    }
}
