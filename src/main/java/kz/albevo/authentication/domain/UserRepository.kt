/*
 * Contract for reading and changing the current user, their phones and password, with most calls
 * suspending and returning network responses.
 */
package kz.albevo.authentication.domain

import kz.albevo.authentication.domain.model.CodeAuthInfo
import kz.albevo.authentication.domain.model.Credential
import kz.albevo.authentication.domain.model.LinkPhoneType
import kz.albevo.authentication.domain.model.Phone
import kz.albevo.authentication.domain.model.User
import kz.albevo.sdk.util.model.Response
import kz.albevo.network.model.Response as NetworkResponse

interface UserRepository {

    suspend fun migrate()

    /**
     * Has a default empty body, so implementations may leave it out.
     */
    fun clearCache() {}

    /**
     * isCached defaults to false; null is allowed as a result.
     */
    suspend fun getCurrentUser(isCached: Boolean = false): User?

    fun getCurrentUserSkipCache(): NetworkResponse<User>

    suspend fun deletePhone(phone: Phone): NetworkResponse<Boolean>

    /**
     * Returns the SDK Response carrying an Exception, unlike the other calls, which use the
     * network Response.
     */
    suspend fun changePassword(password: String, credential: Credential): Response<Boolean, Exception>

    suspend fun requestCode(
        phoneNumber: String,
        linkUseCase: LinkPhoneType
    ): NetworkResponse<CodeAuthInfo>

    suspend fun linkPhoneNumber(
        phoneNumber: String,
        code: String,
        linkUseCase: LinkPhoneType
    ): NetworkResponse<Boolean>

    /**
     * Not suspending, unlike most members.
     */
    fun getUser(id: Long) : NetworkResponse<User>

    suspend fun updateOldUser()
}
