/*
 * Turns an incoming deep-link URI into the ScreenData that opens a cabinet-related activity.
 * createScreenData tests the URI's string form against fixed substrings and returns the screen of
 * the first branch that matches, so the order of the when branches is the routing priority. Login
 * state comes from the CredentialStorage injected through Koin. Without stored credentials, every
 * URI except the identification form falls back to the generic cabinet screen, which carries the
 * original URI.
 */
package kz.dalbebex.cabinet.presentation

import java.net.URI

import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.deeplink.model.ScreenData
import kz.albevo.deeplink.model.ScreenType
import kz.albevo.sdk.util.extension.getQueryParameter
import kz.dalbebex.accountverification.form.AccountVerificationFormRouter

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

private const val EDIT_ADVERT_ID_QUERY_PARAMETER_KEY = "aid"
private const val EDIT_ADVERT_SCREEN_PATH = "my/edit"
private const val EDIT_ADVERT_ID_SCREEN_DATA_KEY = "advert_id"

class CabinetRouter : KoinComponent {

    private val credentialStorage: CredentialStorage by inject()

    /**
     * Example: a URI whose text holds both "my/edit" and "draft" matches the edit branch first, so
     * it yields edit_advert with advert_id taken from aid, not the draft tab.
     */
    fun createScreenData(uri: URI): ScreenData {
        return when {
            // Checked before the authorization test, so the identification form is routed the same
            // way whether or not credentials are stored.
            uri.isAccountVerificationForm() -> {
                AccountVerificationFormRouter.createScreenData(uri.toString())
            }
            !isAuthorized() -> uri.getCabinetScreenData()
            uri.isEditAdvertScreen() -> uri.getEditAdvertScreenData()
            uri.isRejectedAdvertsTabScreen() -> getAdvertTabScreenData("rejected")
            uri.isArchivedAdvertsTabScreen() -> getAdvertTabScreenData("archive")
            uri.isDraftAdvertsTabScreen() -> getAdvertTabScreenData("draft")
            uri.isDeletedAdvertsTabScreen() -> getAdvertTabScreenData("deleted")
            uri.isLimitPayAdvertsTabScreen() -> getAdvertTabScreenData("limit_pay")
            else -> uri.getCabinetScreenData()
        }
    }

    /**
     * Any non-null value read from storage counts as logged in, and its contents are not
     * inspected.
     */
    private fun isAuthorized(): Boolean {
        return credentialStorage.read() != null
    }

    private fun URI.getCabinetScreenData(): ScreenData {
        return ScreenData(
            ScreenType.Activity(), "cabinet",
            mapOf("deep_link_uri" to toString())
        )
    }

    private fun URI.isEditAdvertScreen(): Boolean {
        return toString().contains(EDIT_ADVERT_SCREEN_PATH)
    }

    private fun URI.isRejectedAdvertsTabScreen() = toString().contains("rejected")

    private fun URI.isArchivedAdvertsTabScreen() = toString().contains("archive")

    private fun URI.isDraftAdvertsTabScreen() = toString().contains("draft")

    /**
     * Matches "delete", so a URI containing either "delete" or "deleted" selects the deleted tab.
     */
    private fun URI.isDeletedAdvertsTabScreen() = toString().contains("delete")

    private fun URI.isLimitPayAdvertsTabScreen() = toString().contains("limit_pay")

    private fun URI.isAccountVerificationForm() =
        toString().contains("/my/identification")

    private fun URI.getEditAdvertScreenData(): ScreenData {
        return ScreenData(
            ScreenType.Activity(), "edit_advert",
            mapOf(
                EDIT_ADVERT_ID_SCREEN_DATA_KEY to getAdvertId(),
                "source" to "deeplink"
            )
        )
    }

    private fun getAdvertTabScreenData(screenKey: String): ScreenData {
        return ScreenData(
            ScreenType.Activity(), screenKey
        )
    }

    /**
     * Falls back to an empty string when getQueryParameter returns null, so the edit screen data
     * always has an advert_id entry.
     */
    private fun URI.getAdvertId(): String {
        return getQueryParameter(EDIT_ADVERT_ID_QUERY_PARAMETER_KEY) ?: ""
    }

}
