/*
 * Builds intents that open SettingsActivity and turns deep-link URIs into screen data. One
 * createIntent writes the login flag and an optional snack bar resource as extras, and the other
 * copies every field of a ScreenData. createScreenData reads the stored credentials, so the same
 * URI resolves differently depending on whether a user is signed in.
 */
package kz.dalbebex.settings.presentation

import android.content.Context
import android.content.Intent
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.deeplink.model.ScreenData
import kz.albevo.deeplink.model.ScreenType
import kz.albevo.deeplink.utility.putAllFrom

class SettingsRouter(
    private val credentialStorage: CredentialStorage
) {

    fun createIntent(context: Context, shouldOpenLogin: Boolean = false, snackBarTitleResId: Int = -1): Intent {
        return Intent(context, SettingsActivity::class.java)
            .apply {
                putExtra(KEY_SHOULD_OPEN_LOGIN, shouldOpenLogin)
                // -1 means no snack bar, so the extra is left out and the reader falls back to its
                // own default.
                if (snackBarTitleResId != -1) putExtra(KEY_SNACK_BAR_TITLE, snackBarTitleResId)
            }
    }

    fun createIntent(context: Context, screenData: ScreenData): Intent {
        return Intent(context, SettingsActivity::class.java).apply {
            putAllFrom(screenData)
        }
    }

    fun createScreenData(uri: String): ScreenData {
        return when {
            // Example: ".../VerifiedPhones" with saved credentials maps to "confirmed_phones". The
            // same URI while signed out, or any other path, maps to "cabinet".
            isAuthorized() && isVerifiedPhonesPath(uri) -> {
                getVerifiedPhonesScreenData(uri)
            }
            else -> getCabinetScreenData(uri)
        }
    }

    private fun isVerifiedPhonesPath(uri: String): Boolean {
        return uri.endsWith("/verifiedPhones", ignoreCase = true)
    }

    private fun getVerifiedPhonesScreenData(uri: String) = ScreenData(
        ScreenType.Activity(),
        "confirmed_phones",
        hashMapOf("deep_link_uri" to uri)
    )

    private fun isAuthorized() = credentialStorage.read() != null

    private fun getCabinetScreenData(uri: String) = ScreenData(
        ScreenType.Activity(),
        "cabinet",
        mapOf("deep_link_uri" to uri)
    )

}
