/*
 * Turns deeplinks, activity results and messaging clicks into navigation and toast LiveData that
 * screens observe. Profile deeplinks are matched by substring. When no credentials are stored, a
 * deeplink becomes a Login event carrying a request code, and onActivityResult later maps that
 * code back to the pending action. The adverts-tab deeplink is kept in a field across that login
 * round trip. Account verification runs the form use case on the IO dispatcher, and the use case
 * reports back through the Presenter callback, which uses postValue.
 */
package kz.dalbebex.main.presentation

import android.app.Activity
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kz.albevo.message.conversation.domain.model.MessageSource
import kz.albevo.network.model.Auth
import kz.dalbebex.accountverification.analytics.AccountVerificationEventHandler
import kz.dalbebex.accountverification.form.domain.OpenAccountVerificationFormUseCase
import kz.dalbebex.utils.Event
import kz.dalbebex.utils.observer.Observable

/**
 * Request codes are carried by Login events and matched again in onActivityResult, so each must
 * stay distinct for a result to reach only its own branch.
 */
const val REQUEST_CODE_ACCOUNT_VERIFICATION_AUTH: Int = 1234
const val REQUEST_CODE_ACCOUNT_FILL_AUTH: Int = 1235
const val REQUEST_CODE_ADVERTS_TAB: Int = 1236

class MainActivitySharedViewModel(
    private val auth: Auth,
    private val accountVerificationEventHandler: AccountVerificationEventHandler,
    private val openAccountVerificationFormUseCase: OpenAccountVerificationFormUseCase,
    private val phoneConfirmedObservable: Observable<Unit>
) : ViewModel(),
    OpenAccountVerificationFormUseCase.Presenter {

    /**
     * Holds the last tab deeplink so it can be replayed after a successful login with
     * REQUEST_CODE_ADVERTS_TAB. It is set even when the user is already logged in.
     */
    private var advertsTabDeeplink: String? = null

    private val _toast = MutableLiveData<Event<Int>>()
    val toast: LiveData<Event<Int>>
        get() = _toast

    private val _profileNavEvent = MutableLiveData<Event<ProfileNavEvent>>()
    val profileNavEvent: LiveData<Event<ProfileNavEvent>>
        get() = _profileNavEvent

    private val _messagesNavEvent = MutableLiveData<Event<MessagesNavEvent>>()
    val messagesNavEvent: LiveData<Event<MessagesNavEvent>>
        get() = _messagesNavEvent

    /**
     * Unlike the neighbouring streams, this value is not wrapped in Event, so LiveData replays the
     * latest destination to each new observer.
     */
    private val _cabinetAuthorizedNavigationLiveData = MutableLiveData<CabinetAuthorizedNavigation>()
    val cabinetAuthorizedNavigationLiveData: LiveData<CabinetAuthorizedNavigation>
        get() = _cabinetAuthorizedNavigationLiveData

    private val _homeFlowDeeplinkNavigationLiveData = MutableLiveData<Event<String>>()
    val homeFlowDeeplinkNavigationLiveData: LiveData<Event<String>>
        get() = _homeFlowDeeplinkNavigationLiveData

    private val _sameTabClickLiveData = MutableLiveData<Event<Unit>>()
    val sameTabClickLiveData: LiveData<Event<Unit>>
        get() = _sameTabClickLiveData

    fun onHomeFlowDeeplinkOpenEvent(deeplink: String) {
        // Each call wraps the deeplink in a new Event, even when it equals the previous one.
        _homeFlowDeeplinkNavigationLiveData.value = Event(deeplink)
    }

    fun onProfileFlowDeeplinkOpenEvent(deeplink: String) {
        // Branches are checked in order and the first match wins. A link containing both "/tab-"
        // and "advert_source" goes to the tab branch, and a link that matches no branch is
        // ignored.
        when {
            deeplink.contains("/passport/account-fill") -> {
                val navEvent = handleAccountFillDeeplink()
                _profileNavEvent.value = Event(navEvent)
            }
            deeplink.contains("/my/identification") -> {
                val navEvent = handleAccountVerificationDeeplink(deeplink)
                if (navEvent != null) {
                    _profileNavEvent.value = Event(navEvent)
                }
            }
            deeplink.contains("/webview") -> {
                val navEvent = handleWebViewDeeplink(deeplink)
                if (navEvent != null) {
                    _profileNavEvent.value = Event(navEvent)
                }
            }
            deeplink.contains("/tab-") -> {
                val navEvent = handleAdvertsTabDeeplink(deeplink)
                if (navEvent != null) {
                    _cabinetAuthorizedNavigationLiveData.value = navEvent
                }
            }
            // Reached only when no earlier pattern matched, and it emits without any credentials
            // check.
            deeplink.contains("advert_source") -> {
                val navEvent = handleCabinetAuthorizedNavigation(deeplink)
                _cabinetAuthorizedNavigationLiveData.value = navEvent
            }
        }
    }

    fun onSameTabSelected() {
        _sameTabClickLiveData.value = Event(Unit)
    }

    /**
     * Results other than RESULT_OK, and request codes not listed here, are ignored.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int) {
        when (requestCode) {
            REQUEST_CODE_ACCOUNT_VERIFICATION_AUTH -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Reads the Login event emitted before the login screen to recover its source.
                    // If the current profile event is anything else, the form opens with a null
                    // source.
                    val deeplinkNavigationResult = _profileNavEvent.value?.peekContent()
                    val source = (deeplinkNavigationResult as? ProfileNavEvent.Login)
                        ?.source
                    openAccountVerificationForm(source)
                }
            }
            REQUEST_CODE_ACCOUNT_FILL_AUTH -> {
                if (resultCode == Activity.RESULT_OK) {
                    _profileNavEvent.value = Event(ProfileNavEvent.AccountFill)
                }
            }
            REQUEST_CODE_ADVERTS_TAB -> {
                if (resultCode == Activity.RESULT_OK) {
                    // If no tab deeplink was remembered, nothing is emitted.
                    advertsTabDeeplink?.let { deeplink ->
                        _cabinetAuthorizedNavigationLiveData.value = CabinetAuthorizedNavigation.AdvertTab(deeplink)
                    }
                }
            }
        }
    }

    fun onPhoneConfirmedSuccessfully() {
        phoneConfirmedObservable.post(Unit)
    }

    fun onMessagesBotClicked(bot: String, messageSource: MessageSource) {
        _messagesNavEvent.value = Event(
            MessagesNavEvent(
                bot = bot,
                messageSource = messageSource
            )
        )
    }

    /**
     * Uses postValue so this callback can run from the IO coroutine that
     * openAccountVerificationForm starts. Event types other than the two shown are ignored.
     */
    override fun handleOpenAccountVerificationFormEvent(event: OpenAccountVerificationFormUseCase.Event) {
        when {
            event is OpenAccountVerificationFormUseCase.Event.OpenForm -> {
                _profileNavEvent.postValue(Event(ProfileNavEvent.AccountVerification(event.source)))
            }
            event is OpenAccountVerificationFormUseCase.Event.Toast -> {
                _toast.postValue(Event(event.stringRes))
            }
        }
    }

    private fun handleAccountFillDeeplink(): ProfileNavEvent {
        // Empty credentials mean the user is not logged in, so a Login event with the account-fill
        // code is emitted. onActivityResult then turns a successful login into AccountFill.
        return if (auth.credentials.isEmpty()) {
            ProfileNavEvent.Login(REQUEST_CODE_ACCOUNT_FILL_AUTH, null)
        } else {
            ProfileNavEvent.AccountFill
        }
    }

    /**
     * Returns null when the user is logged in, because the form opens asynchronously and its
     * result arrives through handleOpenAccountVerificationFormEvent instead.
     */
    private fun handleAccountVerificationDeeplink(deeplink: String): ProfileNavEvent? {
        val deeplinkUri = Uri.parse(deeplink)
        val source = deeplinkUri.getQueryParameter("source")
        return if (auth.credentials.isEmpty()) {
            ProfileNavEvent.Login(REQUEST_CODE_ACCOUNT_VERIFICATION_AUTH, source)
        } else {
            openAccountVerificationForm(source)
            null
        }
    }

    private fun handleWebViewDeeplink(deeplink: String): ProfileNavEvent? {
        // If the deeplink has no "source" parameter, the source is "deeplink".
        val source = Uri.parse(deeplink).getQueryParameter("source") ?: "deeplink"

        var url = Uri.parse(deeplink).getQueryParameter("url")
        val encodedUrl = Uri.parse(deeplink).getQueryParameter("encodedUrl")
        // A non-blank encodedUrl overrides url, so when both are present encodedUrl's value is
        // used. If neither is present, or both are blank, the method returns null and no event is
        // emitted.
        if (encodedUrl.isNullOrBlank().not()) {
            url = encodedUrl
        }

        if (url.isNullOrBlank()) {
            return null
        }
        val navEvent = ProfileNavEvent.WebView(
            url = url,
            source = source
        )
        // Only URLs with this prefix send the info-click analytics event, and the WebView event is
        // returned either way.
        if (url.startsWith("https://realty.example/identification")) {
            sendInfoClickEvent(source)
        }

        return navEvent
    }

    private fun handleAdvertsTabDeeplink(deeplink: String): CabinetAuthorizedNavigation? {
        // Stored before the credentials check so the login round trip can replay it.
        advertsTabDeeplink = deeplink
        // When the user is not logged in, a Login event goes out on the profile stream and null is
        // returned, so no cabinet navigation happens yet.
        if (auth.credentials.isEmpty()) {
            _profileNavEvent.value = Event(ProfileNavEvent.Login(REQUEST_CODE_ADVERTS_TAB, null))
            return null
        }
        return CabinetAuthorizedNavigation.AdvertTab(deeplink)
    }

    private fun handleCabinetAuthorizedNavigation(deeplink: String): CabinetAuthorizedNavigation {
        // The substring "other" anywhere in the link selects the others tab; any other link opens
        // the adverts tab with the full link.
        return if (deeplink.contains("other")) {
            CabinetAuthorizedNavigation.OthersTab
        } else {
            CabinetAuthorizedNavigation.AdvertTab(deeplink)
        }
    }

    private fun sendInfoClickEvent(source: String?) {
        // Runs on the IO dispatcher in viewModelScope, so it is cancelled when the ViewModel is
        // cleared. A null source is sent as an empty string.
        viewModelScope.launch(Dispatchers.IO) {
            accountVerificationEventHandler.sendInfoClickEvent(source.orEmpty())
        }
    }

    private fun openAccountVerificationForm(source: String?) {
        // Passes this ViewModel as the presenter, so outcomes come back through
        // handleOpenAccountVerificationFormEvent.
        viewModelScope.launch(Dispatchers.IO) {
            openAccountVerificationFormUseCase.execute(
                source = source,
                presenter = this@MainActivitySharedViewModel
            )
        }
    }
}
