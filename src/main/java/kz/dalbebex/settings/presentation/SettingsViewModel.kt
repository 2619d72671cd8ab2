/*
 * Drives a settings screen: on creation and on retry it fetches user settings and then digital
 * signature info on the IO context, publishing results, errors and a loading flag through
 * read-only LiveData views of private mutable holders. Click handlers turn user actions into
 * SettingsNavigation values, including a payment-history address built from the stored token and
 * current locale. Logout runs the controller before signalling the screen and the shared auth
 * observable.
 */
package kz.dalbebex.settings.presentation

import androidx.lifecycle.LiveData
import java.net.URLEncoder
import java.util.HashMap
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.cabinet.CabinetAuthObservable
import kz.dalbebex.cabinet.LogoutController
import kz.dalbebex.locale.LocaleHelper
import kz.dalbebex.settings.domain.SettingsRepository
import kz.dalbebex.settings.domain.model.SettingsViewData
import kz.dalbebex.settings.domain.model.SignaturesInfo
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.CoroutineViewModel
import kz.dalbebex.utils.Event
import kz.dalbebex.web.WebViewHeadersFactory

class SettingsViewModel(
    private val settingsRepository: SettingsRepository,
    private val cabinetAuthObservable: CabinetAuthObservable,
    private val logoutController: LogoutController,
    private val credentialStorage: CredentialStorage,
    private val coroutineContextProvider: CoroutineContextProvider,
    private val localeHelper: LocaleHelper,
    private val webViewEndpoint: String,
    private val webViewHeadersFactory: WebViewHeadersFactory,
    private val aboutUsUriBuilder: AboutUsUriBuilder
) : CoroutineViewModel(coroutineContextProvider.main) {

    private val mutableNavigationLiveData = TorvilioMutableLiveData<SettingsNavigation>()
    private val mutableLogoutLiveData = TorvilioMutableLiveData<Boolean>()
    /**
     * Set to true for the whole of loadSettings and read back by it as the guard against
     * overlapping loads.
     */
    private val mutableLoadingLiveData = TorvilioMutableLiveData<Boolean>()
    private val mutableSettingsLoadErrorLiveData = TorvilioMutableLiveData<Throwable>()
    private val mutableUserInfoLiveData = TorvilioMutableLiveData<SettingsViewData>()
    private val mutableSignaturesInfoLiveData = TorvilioMutableLiveData<SignaturesInfo>()

    val navigationLiveData: LiveData<SettingsNavigation>
        get() = mutableNavigationLiveData

    val loadingLiveData: LiveData<Boolean>
        get() = mutableLoadingLiveData

    val settingsLoadErrorLiveData: LiveData<Throwable>
        get() = mutableSettingsLoadErrorLiveData

    val userInfoLiveData: LiveData<SettingsViewData>
        get() = mutableUserInfoLiveData

    val logoutLiveData: LiveData<Boolean>
        get() = mutableLogoutLiveData

    val signaturesInfoLiveData: LiveData<SignaturesInfo>
        get() = mutableSignaturesInfoLiveData

    /**
     * Loading begins at construction, without waiting for a retry or any UI call.
     */
    init {
        loadSettings()
    }

    /**
     * Logout finishes before the screen is told (true) and the shared auth state gets
     * Event(false), so listeners only react after the controller returns.
     */
    fun onLogoutClicked() {
        launch {
            logoutController.logout()
            mutableLogoutLiveData.value = true
            cabinetAuthObservable.authLiveData.value = Event(false)
        }
    }

    fun onPaymentHistoryClicked() {
        // The factory headers are copied into a new HashMap that goes with the navigation value.
        val headers = HashMap<String, String>()
            .apply { putAll(webViewHeadersFactory.httpHeaders()) }

        mutableNavigationLiveData.value =
            SettingsNavigation.OpenPaymentHistory(getPaymentHistoryUrl(), headers)
    }

    fun onChangePasswordClicked() {
        mutableNavigationLiveData.value = SettingsNavigation.ChangePassword
    }

    fun onAboutUsClicked() {
        mutableNavigationLiveData.value =
            SettingsNavigation.OpenAboutUs(aboutUsUriBuilder.buildUri())
    }

    fun onRetryClicked() {
        loadSettings()
    }

    /**
     * Reloads only signature info, without the loading flag or the user settings request.
     */
    fun onDigitalSignatureRevocationSuccess() {
        launch {
            loadDigitalSignatureRevocationData()
        }
    }

    private fun loadSettings(): Job =
        launch {
            // Skip if a load is already in progress
            if(mutableLoadingLiveData.value == true)
                return@launch

            mutableLoadingLiveData.value = true

            // A settings error is published but does not stop the signature request or the reset
            // of the flag.
            loadUserSettings()

            loadDigitalSignatureRevocationData()

            mutableLoadingLiveData.value = false
        }

    private suspend fun loadUserSettings() {
        val response =
            withContext(coroutineContextProvider.io) { settingsRepository.loadSettingsData() }

        when (response) {
            is Response.Success -> setUserInfoResult(response.result)
            is Response.Error -> mutableSettingsLoadErrorLiveData.value = response.error
        }
    }

    private suspend fun loadDigitalSignatureRevocationData() {

        val response = withContext(coroutineContextProvider.io) {
            settingsRepository.getSignaturesInfo()
        }

        // An error response is dropped, so the last published signature info stays as it was.
        when (response) {
            is Response.Success -> mutableSignaturesInfoLiveData.value = response.result
            is Response.Error -> Unit
        }
    }

    private fun setUserInfoResult(settingsViewData: SettingsViewData) {
        mutableUserInfoLiveData.value = settingsViewData
    }

    private fun getPaymentHistoryUrl(): String {
        // A missing credential or token is encoded as an empty string, giving auth= with no value;
        // URLEncoder uses form encoding, so a token a b+c becomes a+b%2Bc.
        val encodedToken = URLEncoder.encode(credentialStorage.read()?.token ?: "", "UTF-8")
        val language = localeHelper.currentLocale.language

        // With endpoint E, that token and language ru the result is
        // E/webview/account-log?auth=a+b%2Bc&x-app-platform=android&x-app-lang=ru.
        return "$webViewEndpoint/webview/account-log?auth=$encodedToken&x-app-platform=android&x-app-lang=$language"
    }

}
