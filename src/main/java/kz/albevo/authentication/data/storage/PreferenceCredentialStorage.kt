/*
 * Persists the credential as a user id and token pair in the injected SharedPreferences. The
 * NO_USER_ID and NO_TOKEN defaults are treated as absence.
 */
package kz.albevo.authentication.data.storage

import android.content.SharedPreferences
import androidx.core.content.edit
import kz.albevo.authentication.domain.model.Credential
import kz.albevo.sdk.util.extension.getStringNotNull

private const val CREDENTIAL_USER_ID_KEY = "credential_user_id"
private const val CREDENTIAL_TOKEN_KEY = "credential_user_token"
private const val NO_USER_ID = -1L
private const val NO_TOKEN = ""

class PreferenceCredentialStorage(
    private val sharedPreferences: SharedPreferences
) : CredentialStorage {

    override fun write(credential: Credential) {
        // Both values go into one editor, and with the KTX default they are applied
        // asynchronously.
        sharedPreferences.edit {
            putLong(CREDENTIAL_USER_ID_KEY, credential.userId)
            putString(CREDENTIAL_TOKEN_KEY, credential.token)
        }
    }

    override fun read(): Credential? {
        val userId = sharedPreferences.getLong(CREDENTIAL_USER_ID_KEY, NO_USER_ID)
        val token = sharedPreferences.getStringNotNull(CREDENTIAL_TOKEN_KEY, NO_TOKEN)
        // Either sentinel on its own makes read return null, so a stored user id of -1 cannot be
        // told apart from no credential.
        if (userId == NO_USER_ID || token == NO_TOKEN) return null

        return Credential(userId = userId, token = token)
    }

    override fun clear() {
        // This removes every key in the injected preferences, not only the two credential keys.
        sharedPreferences.edit().clear().apply()
    }
}
