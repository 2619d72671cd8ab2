/*
 * Stores the saved push token and its registration status in Settings, with the status kept as a
 * single boolean.
 */
package kz.albevo.pushsubscriber.data.datasources

import kz.albevo.pushsubscriber.domain.model.TokenStatus
import kz.albevo.sdk.util.Settings

internal class DefaultPushLocalDataSource constructor(
    private val editor: Settings.Editor
) : PushLocalDataSource {
    override fun getSavedToken(): String {
        // Returns an empty string when no token has been saved.
        return editor.getString(FIREBASE_TOKEN_SAVED, EMPTY_TOKEN)
    }

    override fun changeTokenStatus(status: TokenStatus) {
        // Only Registered is stored as true; any other status is written as false and reads back
        // as Invalid.
        val isTokenRegistered = status == TokenStatus.Registered
        editor.putBoolean(FIREBASE_TOKEN_REGISTERED, isTokenRegistered)
    }

    override fun saveToken(token: String) {
        editor.putString(FIREBASE_TOKEN_SAVED, token)
    }

    override fun getTokenStatus(): TokenStatus {
        return if (editor.getBoolean(FIREBASE_TOKEN_REGISTERED, DEFAULT_STATUS)) {
            TokenStatus.Registered
        } else {
            TokenStatus.Invalid
        }
    }
}

private const val DEFAULT_STATUS = false
private const val EMPTY_TOKEN = ""

private const val FIREBASE_TOKEN_SAVED = "firebase_saved_token"
private const val FIREBASE_TOKEN_REGISTERED = "firebase_token_registered"
