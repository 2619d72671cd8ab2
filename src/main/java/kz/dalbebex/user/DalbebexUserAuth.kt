/*
 * Supplies request auth headers: the stored token under X-AUTH-TOKEN, or an empty map when no
 * credential or token is stored.
 */
package kz.dalbebex.user

import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.network.model.Auth

class DalbebexUserAuth(
    private val credentialStorage: CredentialStorage
) : Auth {

    override fun getCredentials(): Map<String, String> =
        credentialStorage.read()?.token?.let { token ->
            mapOf(X_AUTH_TOKEN_KEY to token)
        }.orEmpty()
}

private const val X_AUTH_TOKEN_KEY = "X-AUTH-TOKEN"
