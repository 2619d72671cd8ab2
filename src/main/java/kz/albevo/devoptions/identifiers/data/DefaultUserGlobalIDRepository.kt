/*
 * Reads stored credentials and returns their user id as text, or Response.Error with a fixed
 * message when no credentials are stored or the id is missing.
 */
package kz.albevo.devoptions.identifiers.data

import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.devoptions.identifiers.domain.repository.UserGlobalIdRepository
import kz.albevo.sdk.util.model.Response

internal class DefaultUserGlobalIDRepository(
    private val credentialStorage: CredentialStorage
) : UserGlobalIdRepository {

    override fun getUserGlobalID(): Response<String, Exception> =
        credentialStorage
            .read()
            ?.userId
            ?.toString()
            ?.let { Response.Success(it) }
            ?: Response.Error(Exception("Global User Id not found"))
}
