/*
 * Contract for the auth token; DefaultXAuthTokenRepository returns an error when no token is
 * stored.
 */
package kz.albevo.devoptions.identifiers.domain.repository

import kz.albevo.sdk.util.model.Response

internal interface XAuthTokenRepository {
    fun getXAuthToken(): Response<String, Exception>
}
