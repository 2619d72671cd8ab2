/*
 * Assembles the headers sent with web view loads. Each call to httpHeaders reads every provider
 * again, starting with seven fixed entries for platform, version, SDK level, phone id, language,
 * AB test values and phone model, then adding auth and location only when they are present.
 */
package kz.dalbebex.web

import android.os.Build
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.sdk.util.domain.global.application.LocaleRepository
import kz.dalbebex.abtest.AbTestValuesProvider
import kz.dalbebex.advert.services.webview.data.PhoneModelProvider
import kz.dalbebex.location.presentation.HeaderLocationProvider
import kz.dalbebex.utils.InstallationId

class WebViewHeadersFactory(
    private val credentialStorage: CredentialStorage,
    private val installationId: InstallationId,
    private val localeRepository: LocaleRepository,
    private val abTestValuesProvider: AbTestValuesProvider,
    private val phoneModelProvider: PhoneModelProvider,
    private val locationProvider: HeaderLocationProvider
) {

    fun httpHeaders(): Map<String, String> = mutableMapOf(
        "x-app-platform" to "android",
        "x-app-version" to "23.10.25",
        "x-app-platform-version" to Build.VERSION.SDK_INT.toString(),
        "x-phone-id" to installationId.phoneId,
        "x-app-lang" to localeRepository.readLocale().language,
        "x-app-ab" to abTestValuesProvider.getAbTestValuesJson(),
        "x-phone-model" to phoneModelProvider.getPhoneModel()
    ).apply {
        // The header is added only when stored credentials exist and their token is non-null;
        // otherwise it is left out entirely.
        credentialStorage.read()?.token?.let { token ->
            put("x-auth-token", token)
        }
        // An empty location string leaves out "app-location" instead of sending a blank value.
        locationProvider.getLocation().takeIf { it.isNotEmpty() }?.let { headerLocation ->
            put("app-location", headerLocation)
        }
    }
}
