/*
 * Drives the list-based about screen. In init it asks AboutAppActionFactory for the visible
 * actions and publishes them as AboutAppUIState, then maps each tapped action to a navigation
 * target on navigationLiveData. It implements both AboutAppContract interfaces, so the screen can
 * use it as the controller for events and as the provider of both streams. Support and bug-report
 * requests go to the conversation when logged in and to the auth screen otherwise, and
 * onAuthSuccess completes the conversation step after login. Document and beta targets pair a
 * fixed address with a title from ResourceManager.
 */
package kz.dalbebex.settings.aboutapp.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import kz.albevo.account.remove.domain.analytics.AccountRemoveAnalyticsFacade
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.network.extension.isLoggedIn
import kz.albevo.network.model.Auth
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R
import kz.dalbebex.settings.about.presentation.AboutAppNavigation
import kz.dalbebex.settings.aboutapp.presentation.model.AboutAppAction
import kz.dalbebex.settings.aboutapp.presentation.model.AboutAppUIState

private const val REGULATIONS_URL = "https://realty.example/content/special/info/regulations"

private const val AGREEMENT_URL = "https://realty.example/content/special/agreement"

private const val BETA_WEB_PAGE_URL = "https://special.group.example/beta-test-android"

internal class AboutAppViewModel(
    private val resourceManager: ResourceManager,
    private val accountRemoveAnalyticsFacade: AccountRemoveAnalyticsFacade,
    private val auth: Auth,
    private val analyticsFacade: AnalyticsFacade,
    private val actionFactory: AboutAppActionFactory,
) : ViewModel(),
    AboutAppContract.AboutAppController,
    AboutAppContract.AboutAppLiveDataProvider {

    private val _navigationLiveData = TorvilioMutableLiveData<AboutAppNavigation>()
    override val navigationLiveData: LiveData<AboutAppNavigation>
        get() = _navigationLiveData

    private val _uiStateLiveData = TorvilioMutableLiveData<AboutAppUIState>()
    override val uiStateLiveData: LiveData<AboutAppUIState>
        get() = _uiStateLiveData

    /**
     * The action list is computed once here. Since the factory fixes login and flag state when it
     * is built, the list is not rebuilt if the user logs in during this view model's life.
     */
    init {
        _uiStateLiveData.value = AboutAppUIState(actionFactory.create())
    }

    /**
     * Dispatches on the action. Each handler below posts exactly one navigation value, and the
     * removal and beta handlers also send one analytics event.
     */
    override fun handleActionClick(action: AboutAppAction) {
        when(action) {
            AboutAppAction.RULES -> handleReadTermsButtonClick()

            AboutAppAction.AGREEMENT -> handleReadAgreementButtonClick()

            AboutAppAction.REPORT_ERROR -> handleReportBugButtonClick()

            AboutAppAction.RATE_APP -> handleRateAppButtonClick()

            AboutAppAction.TRY_BETA -> handleBetaTestButtonClick()

            AboutAppAction.REMOVE_CABINET -> handleAccountRemoveButtonClick()

            else -> Unit
        }
    }

    /**
     * Login is checked at call time, so a tap after signing in goes straight to the conversation.
     */
    override fun onOpenCareServiceConversationClick() {
        if (auth.isLoggedIn()) {
            _navigationLiveData.value = AboutAppNavigation.OpenCareServiceConversation
        } else {
            _navigationLiveData.value = AboutAppNavigation.OpenAuthScreen
        }
    }

    override fun onAuthSuccess() {
        _navigationLiveData.setValue(AboutAppNavigation.OpenCareServiceConversation)
    }

    private fun handleReadTermsButtonClick() {
        _navigationLiveData.value = AboutAppNavigation.OpenDocumentationScreen(
            REGULATIONS_URL,
            resourceManager.getString(R.string.create_advert_parameters_terms_of_service_title)
        )
    }

    private fun handleReadAgreementButtonClick() {
        _navigationLiveData.value = AboutAppNavigation.OpenDocumentationScreen(
            AGREEMENT_URL,
            resourceManager.getString(R.string.fragment_about_agreement)
        )
    }

    private fun handleRateAppButtonClick() {
        _navigationLiveData.value = AboutAppNavigation.OpenRateAppDialog
    }

    private fun handleReportBugButtonClick() {
        if (auth.isLoggedIn()) {
            _navigationLiveData.value = AboutAppNavigation.OpenCareServiceConversation
        } else {
            _navigationLiveData.value = AboutAppNavigation.OpenAuthScreen
        }
    }

    /**
     * Navigation is posted before the removal analytics event, while the beta handler sends its
     * event first.
     */
    private fun handleAccountRemoveButtonClick() {
        _navigationLiveData.value = AboutAppNavigation.OpenAccountRemoveScreen
        accountRemoveAnalyticsFacade.sendAccountRemoveClickEvent()
    }

    private fun handleBetaTestButtonClick() {
        analyticsFacade.sendEvent("beta_test_button_click")
        _navigationLiveData.value = AboutAppNavigation.OpenBetaTestScreen(
            BETA_WEB_PAGE_URL,
            resourceManager.getString(R.string.fragment_about_btn_beta_test)
        )
    }

}
