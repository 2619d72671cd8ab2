/*
 * Reads the token from credential storage and the phone id from the installation id. With no
 * stored credentials, or a null token, the token is an empty string.
 */
package kz.dalbebex.advert.services.webview.data

import kz.albevo.authentication.data.storage.CredentialStorage
import kz.dalbebex.utils.InstallationId

private const val EMPTY_TOKEN = ""

internal class PromotionRequestLocalDataSource(
    private val credentialStorage: CredentialStorage,
    private val installationId: InstallationId,
) : PromotionRequestDataSource {

    override fun getAuthToken(): String = credentialStorage.read()?.token ?: EMPTY_TOKEN

    override fun getPhoneId(): String = installationId.getPhoneId()
}
