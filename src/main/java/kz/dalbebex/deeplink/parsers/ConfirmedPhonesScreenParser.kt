/*
 * Opens the phone confirmation screen for a signed-in user following an addMain link, and the
 * cabinet otherwise; both screens receive the raw link.
 */
package kz.dalbebex.deeplink.parsers

import java.net.URI
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.deeplink.model.ScreenData
import kz.albevo.deeplink.model.ScreenType
import kz.albevo.deeplink.parser.ScreenDataUriParser

class ConfirmedPhonesScreenParser(
    private val credentialStorage: CredentialStorage
) : ScreenDataUriParser {

    override fun dispatchUri(uri: URI): List<ScreenData> {
        // Both conditions must hold, so a signed-out user with an addMain link still lands in the
        // cabinet.
        val screenKey =
            if (isAuthorized() && isAddMainPhonePath(uri)) "confirm_phone"
            else "cabinet"

        return listOf(getScreenData(screenKey, uri.toString()))
    }

    private fun isAddMainPhonePath(uri: URI): Boolean {
        // The whole string is checked, so .../addMain?x=1 does not match; case is ignored, so
        // /ADDMAIN does.
        return uri.toString().endsWith("/addMain", true)
    }

    private fun isAuthorized(): Boolean {
        // A user counts as signed in when the storage returns any credentials; null means none.
        return credentialStorage.read() != null
    }

    private fun getScreenData(screenKey: String, uri: String): ScreenData {
        return ScreenData(
            ScreenType.Activity(),
            screenKey,
            mapOf("deep_link_uri" to uri)
        )
    }
}
