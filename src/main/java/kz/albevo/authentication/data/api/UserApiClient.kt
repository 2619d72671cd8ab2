/*
 * Declares user profile calls that are generic over the ApiUser subtype returned; the lookups
 * return the network Response wrapper, while changePassword returns the sdk Response with a
 * Boolean result and an Exception error.
 */
package kz.albevo.authentication.data.api

import kz.albevo.authentication.data.model.ApiUser
import kz.albevo.authentication.domain.model.Credential
import kz.albevo.network.model.Response as TorvilioResponse
import kz.albevo.sdk.util.model.Response

interface UserApiClient<T: ApiUser> {

    fun getCurrentUser(credential: Credential): TorvilioResponse<T>
    fun getCurrentUserSkipCache(credential: Credential): TorvilioResponse<T>
    fun getUser(userId: Long): TorvilioResponse<T>
    fun changePassword(password: String, credential: Credential): Response<Boolean, Exception>
}
