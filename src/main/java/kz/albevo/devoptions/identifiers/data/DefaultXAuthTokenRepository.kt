/*
 * Returns the token from stored credentials as Response.Success, or Response.Error when storage
 * holds no credentials or the token is null, so callers must handle both outcomes.
 */
package kz.albevo.devoptions.identifiers.data

import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.devoptions.identifiers.domain.repository.XAuthTokenRepository
import kz.albevo.sdk.util.model.Response

internal class DefaultXAuthTokenRepository(
    private val credentialStorage: CredentialStorage
) : XAuthTokenRepository {

    override fun getXAuthToken(): Response<String, Exception> =
        credentialStorage
            .read()
            ?.token
            ?.let { Response.Success(it) }
            ?: Response.Error(Exception("X-auth-token not found"))
}
