/*
 * Turns taps on the about screen into navigation targets posted to navigationLiveData, which the
 * screen observes. The support and bug-report taps both check login first. A logged-out user is
 * sent to the auth screen, and onAuthSuccess then posts the care-service conversation, so the
 * caller must invoke it after a successful login. Document and beta targets pair a fixed address
 * with a title read through ResourceManager. The beta flag is read from Fetcher once in init, so a
 * later flag change is not seen by an existing instance.
 */
package kz.dalbebex.settings.about.presentation

import androidx.lifecycle.LiveData
import kotlinx.coroutines.Dispatchers
import kz.albevo.account.remove.domain.analytics.AccountRemoveAnalyticsFacade
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.fetcher.Fetcher
import kz.albevo.network.extension.isLoggedIn
import kz.albevo.network.model.Auth
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R
import kz.dalbebex.utils.CoroutineViewModel
import kotlin.coroutines.CoroutineContext

private const val REGULATIONS_URL = "https://realty.example/content/special/info/regulations"

private const val AGREEMENT_URL = "https://realty.example/content/special/agreement"

private const val BETA_WEB_PAGE_URL = "https://special.group.example/beta-test-android"

/**
 * The coroutine context defaults to the main dispatcher and is handed to CoroutineViewModel;
 * fetcher is used only in init and is not kept.
 */
class AboutViewModel(
    override val coroutineContext: CoroutineContext = Dispatchers.Main,
    private val resourceManager: ResourceManager,
    private val accountRemoveAnalyticsFacade: AccountRemoveAnalyticsFacade,
    private val auth: Auth,
    private val analyticsFacade: AnalyticsFacade,
    fetcher: Fetcher
) : CoroutineViewModel(coroutineContext) {

    /**
     * Only this class posts navigation; observers get the read-only LiveData view below.
     */
    private val _navigationLiveData = TorvilioMutableLiveData<AboutAppNavigation>()
    val navigationLiveData: LiveData<AboutAppNavigation>
        get() = _navigationLiveData

    private val _betaTestAvailableLiveData = TorvilioMutableLiveData<Boolean>()
    val betaTestAvailableLiveData: LiveData<Boolean>
        get() = _betaTestAvailableLiveData

    init {
        _betaTestAvailableLiveData.setValue(fetcher.getBoolean("beta_test_button_enabled"))
    }

    /**
     * This routes the same way as onReportBugButtonClick, and login is checked at tap time rather
     * than cached.
     */
    fun onOpenCareServiceConversationClick() {
        if (auth.isLoggedIn()) {
            _navigationLiveData.value = AboutAppNavigation.OpenCareServiceConversation
        } else {
            _navigationLiveData.value = AboutAppNavigation.OpenAuthScreen
        }
    }

    fun onReadTermsButtonClick() {
        _navigationLiveData.value = AboutAppNavigation.OpenDocumentationScreen(
            REGULATIONS_URL,
            resourceManager.getString(R.string.create_advert_parameters_terms_of_service_title)
        )
    }

    fun onReadAgreementButtonClick() {
        _navigationLiveData.value = AboutAppNavigation.OpenDocumentationScreen(
            AGREEMENT_URL,
            resourceManager.getString(R.string.fragment_about_agreement)
        )
    }

    fun onRateAppButtonClick() {
        _navigationLiveData.value = AboutAppNavigation.OpenRateAppDialog
    }

    fun onReportBugButtonClick() {
        if (auth.isLoggedIn()) {
            _navigationLiveData.value = AboutAppNavigation.OpenCareServiceConversation
        } else {
            _navigationLiveData.value = AboutAppNavigation.OpenAuthScreen
        }
    }

    /**
     * Navigation is posted before the analytics event is sent.
     */
    fun onAccountRemoveButtonClick() {
        _navigationLiveData.value = AboutAppNavigation.OpenAccountRemoveScreen
        accountRemoveAnalyticsFacade.sendAccountRemoveClickEvent()
    }

    fun onAuthSuccess() {
        _navigationLiveData.setValue(AboutAppNavigation.OpenCareServiceConversation)
    }

    /**
     * The analytics event goes out before navigation, the reverse of onAccountRemoveButtonClick.
     */
    fun onBetaTestButtonClick() {
        analyticsFacade.sendEvent("beta_test_button_click")
        _navigationLiveData.value = AboutAppNavigation.OpenBetaTestScreen(
            BETA_WEB_PAGE_URL,
            resourceManager.getString(R.string.fragment_about_btn_beta_test)
        )
    }
}
