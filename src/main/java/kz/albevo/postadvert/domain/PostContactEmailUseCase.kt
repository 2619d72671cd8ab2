/*
 * Defines how the email field state and the email sent with an advert are obtained.
 */
package kz.albevo.postadvert.domain

import kz.albevo.postadvert.domain.model.EmailFieldData

interface PostContactEmailUseCase {
    suspend fun getEmailFieldState(): EmailFieldData
    suspend fun getEmailForAdvertPost(): String?
}
