/*
 * Drives a multi-step sign-in flow. A submitted login goes to the interactor, which decides
 * whether a one-time code or a password comes next, and the matching step is published for the
 * screen to render. Each result reaches the screen through a pair of LiveData fields: a private
 * mutable one written here and a read-only view exposed to observers. The current step lives in
 * _stepLiveData, and earlier steps sit in a Stack that back and home navigation pop until
 * CancelStep is reached. When a safety callback is present, a login submission first asks the
 * screen to run a hidden check, and the screen must answer through the onVerification methods,
 * which resume onNextClicked.
 */
package kz.albevo.authentication.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import java.net.URI
import java.util.Stack
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.authentication.R
import kz.albevo.authentication.analytics.AuthAnalyticsLogger
import kz.albevo.authentication.analytics.AuthSafetyAnalyticsFacade
import kz.albevo.authentication.data.exception.CaptchaException
import kz.albevo.authentication.domain.AuthInteractor
import kz.albevo.authentication.domain.exception.EmptyPasswordException
import kz.albevo.authentication.domain.exception.InvalidInputException
import kz.albevo.authentication.domain.model.AuthModuleConfig
import kz.albevo.authentication.domain.model.CodeAuthInfo
import kz.albevo.authentication.domain.model.Credential
import kz.albevo.authentication.domain.model.LoginType
import kz.albevo.authentication.domain.model.PasswordAuthInfo
import kz.albevo.authentication.domain.model.SafetyTokenData
import kz.albevo.authentication.domain.model.SafetyType
import kz.albevo.authentication.mapper.PresentationConfirmationCodeMapper
import kz.albevo.authentication.mapper.PresentationCredentialMapper
import kz.albevo.authentication.presentation.callback.EmptySafetyCallback
import kz.albevo.authentication.presentation.callback.SafetyCallback
import kz.albevo.authentication.presentation.model.AuthConfig
import kz.albevo.authentication.presentation.model.AuthStep
import kz.albevo.authentication.presentation.model.AuthTitle
import kz.albevo.authentication.presentation.model.CancelStep
import kz.albevo.authentication.presentation.model.CodeStep
import kz.albevo.authentication.presentation.model.ConfirmationSuccessStep
import kz.albevo.authentication.presentation.model.DeeplinkData
import kz.albevo.authentication.presentation.model.ForgotPasswordStep
import kz.albevo.authentication.presentation.model.KaspiAppUpdateDialogData
import kz.albevo.authentication.presentation.model.LoginStep
import kz.albevo.authentication.presentation.model.PasswordStep
import kz.albevo.authentication.presentation.model.PresentationCredential
import kz.albevo.authentication.utility.CoroutineViewModel
import kz.albevo.custom_snack_bar.R as SnackBarR
import kz.albevo.custom_snack_bar.model.SingleLineSnackBarData
import kz.albevo.custom_snack_bar.model.SingleLineWithActionSnackBarData
import kz.albevo.custom_snack_bar.model.SnackBarColorTheme
import kz.albevo.custom_snack_bar.model.SnackBarData
import kz.albevo.custom_snack_bar.model.SnackBarDuration
import kz.albevo.network.exception.BlockedUserException
import kz.albevo.network.exception.NoConnectionException
import kz.albevo.network.exception.ServerResponseException
import kz.albevo.sdk.util.Mapper
import kz.albevo.sdk.util.domain.global.application.ResourceManager

/**
 * Interactor calls run on ioContext while every LiveData write happens on uiContext. A null
 * authConfig leaves the title, close button and external-app button observers without values.
 */
@Suppress("LargeClass")
internal class AuthViewModel(
    private val authConfig: AuthConfig?,
    private val resourceManager: ResourceManager,
    private val authInteractor: AuthInteractor,
    private val authAnalyticsLogger: AuthAnalyticsLogger,
    private val authSafetyAnalyticsFacade: AuthSafetyAnalyticsFacade,
    private val credentialMapper: Mapper<Credential, PresentationCredential> = PresentationCredentialMapper(),
    private val presentationMapper: PresentationConfirmationCodeMapper,
    private val authModuleConfig: AuthModuleConfig,
    private val authSource: String? = null,
    private val isSourceParameterNeeded: Boolean? = true,
    private val safetyCallback: SafetyCallback,
    private val isBrandingImageVisible: Boolean,
    private val ioContext: CoroutineContext = Dispatchers.IO,
    uiContext: CoroutineContext = Dispatchers.Main
) : CoroutineViewModel(uiContext) {

    /**
     * Holds the step on screen; updateAuthStep reads it before replacing it so it can be pushed
     * onto previousSteps.
     */
    private val _stepLiveData = TorvilioMutableLiveData<AuthStep>()
    val stepLiveData: LiveData<AuthStep> = _stepLiveData

    private val _snackBarLiveData = TorvilioMutableLiveData<SnackBarData>()
    val snackBarLiveData: LiveData<SnackBarData> = _snackBarLiveData

    /**
     * Stores the login with spaces removed; onRestoreClicked and the password overload of
     * onLoginClicked read it back, and both do nothing useful once onLoginClearClicked has nulled
     * it.
     */
    private val _loginLiveData = TorvilioMutableLiveData<String>()
    val loginLiveData: LiveData<String> = _loginLiveData

    private val _progressLiveData = TorvilioMutableLiveData<Boolean>()
    val progressLiveData: LiveData<Boolean> = _progressLiveData

    private val _authCredentialLiveData = TorvilioMutableLiveData<PresentationCredential>()
    val authCredentialLiveData: LiveData<PresentationCredential> = _authCredentialLiveData

    private val _loginTypeLiveData = TorvilioMutableLiveData<LoginType>()
    val loginTypeLiveData: LiveData<LoginType> = _loginTypeLiveData

    private val _titleLiveData = TorvilioMutableLiveData<AuthTitle>()
    val titleLiveData: LiveData<AuthTitle> = _titleLiveData

    private val _shouldShowCloseLiveData = TorvilioMutableLiveData<Boolean>()
    val shouldShowCloseLiveData: LiveData<Boolean> = _shouldShowCloseLiveData

    private val _kaspiAuthButtonVisibilityLiveData = TorvilioMutableLiveData<Boolean>()
    val kaspiAuthButtonVisibilityLiveData: LiveData<Boolean> = _kaspiAuthButtonVisibilityLiveData

    private val _deeplinkLiveData = TorvilioMutableLiveData<DeeplinkData>()
    val deeplinkLiveData: LiveData<DeeplinkData> = _deeplinkLiveData

    private val _kaspiAppUpdateDialogLiveData = TorvilioMutableLiveData<KaspiAppUpdateDialogData>()
    val kaspiAppUpdateDialog: LiveData<KaspiAppUpdateDialogData> = _kaspiAppUpdateDialogLiveData

    private val _passwordLiveData = TorvilioMutableLiveData<String>()
    val passwordLiveData: LiveData<String> = _passwordLiveData

    /**
     * Starts false so observers get a value at once; each new submission hides the button again,
     * and only blocked-user handling can show it.
     */
    private val _isCareServiceButtonVisibleLiveData = TorvilioMutableLiveData<Boolean>().apply {
        value = false
    }
    val isCareServiceButtonVisibleLiveData: LiveData<Boolean> = _isCareServiceButtonVisibleLiveData

    private val _showSuccessViewStatusLiveData = TorvilioMutableLiveData<Boolean>()
    val showSuccessViewStatusLiveData: LiveData<Boolean> = _showSuccessViewStatusLiveData

    /**
     * Carries no payload and works as an event; the snack bar action built in
     * showSingleLineSnackBarWithAction fires it.
     */
    private val _careService = TorvilioMutableLiveData<Unit>()
    val careService: LiveData<Unit> = _careService

    /**
     * Asks the screen to run a check: HiddenCheck before a safety-enabled submission, Recaptcha
     * after a CaptchaException.
     */
    private val _runUserCheckSafetyLiveData = TorvilioMutableLiveData<SafetyType>()
    val runUserCheckSafetyLiveData: LiveData<SafetyType> = _runUserCheckSafetyLiveData

    private val _isBrandingImageVisibleLiveData = TorvilioMutableLiveData<Boolean>()
    val isBrandingImageVisibleLiveData: LiveData<Boolean> = _isBrandingImageVisibleLiveData

    /**
     * Back stack of earlier steps; CodeStep entries are never pushed, and setupAuthStep empties
     * it.
     */
    private val previousSteps = Stack<AuthStep>()

    /**
     * Runs before any observer attaches, so LoginStep is already the current value when the screen
     * subscribes.
     */
    init {
        setupAuthStep()
    }

    /**
     * Resets the flow to LoginStep with an empty history.
     */
    fun setupAuthStep() {
        if (!previousSteps.isNullOrEmpty()) {
            previousSteps.clear()
        }
        // Clearing the current step first stops updateAuthStep from pushing the old step onto the
        // just-emptied stack.
        this._stepLiveData.value = null
        updateAuthStep(LoginStep)
    }

    /**
     * Config, the open analytics event and the branding flag are applied here rather than in init,
     * so calling this again sends another open event.
     */
    fun onActivityCreate() {
        handleAuthConfig()
        handleAuthOpenAnalytics()
        handleBrandingImageVisibility()
    }

    /**
     * In the safety branch, progress stays on until the screen reports one of the verification
     * outcomes; every one of those handlers turns it off.
     */
    fun onNextClickedWithSafety(login: String, isRestore: Boolean) {
        if (isSafetyConnected()) {
            _progressLiveData.value = true
            _runUserCheckSafetyLiveData.value = SafetyType.HiddenCheck
        } else {
            onNextClicked(login, isRestore)
        }
    }

    /**
     * The returned Job lets callers wait for the request; safetyToken defaults to Empty when no
     * check ran.
     */
    fun onNextClicked(
        login: String,
        isRestore: Boolean,
        safetyToken: SafetyTokenData = SafetyTokenData.Empty
    ): Job {
        return GlobalScope.launch(uiContext) {
            // For example, "777 123 45 67" becomes "7771234567" before it is stored and sent.
            val formattedLogin = formatLogin(login)
            _progressLiveData.value = true
            _loginLiveData.value = formattedLogin
            _isCareServiceButtonVisibleLiveData.value = false
            // Only the interactor call moves to ioContext; the code after it resumes on uiContext,
            // so the LiveData writes below are direct assignments.
            val response = withContext(ioContext) {
                authInteractor.getAuthInfo(formattedLogin, isRestore, safetyToken)
            }
            _progressLiveData.value = false
            if (response.isSuccess) {
                val info = response.result
                // Code-based info leads to a code or restore step and password info to
                // PasswordStep; any other info type leaves the step unchanged.
                when (info) {
                    is CodeAuthInfo -> {
                        // During restore, the info is mapped into a presentation model for
                        // ForgotPasswordStep, while CodeStep keeps the raw info along with
                        // authSource.
                        if (isRestore) {
                            updateAuthStep(
                                ForgotPasswordStep(
                                    formattedLogin,
                                    presentationMapper.map(info)
                                )
                            )
                        } else {
                            updateAuthStep(
                                CodeStep(
                                    login = formattedLogin,
                                    authInfo = info,
                                    authSource = authSource
                                )
                            )
                        }
                    }
                    is PasswordAuthInfo -> updateAuthStep(
                        PasswordStep(
                            formattedLogin,
                            info.loginType
                        )
                    )
                }
                // Sent only after a successful response, with whatever token was supplied, Empty
                // included.
                authSafetyAnalyticsFacade.sendServerResponseSuccessSafetyInAuthEvent(safetyToken)
            } else {
                val exception = response.exception
                // Relies on a failed response always carrying an exception; a null one would throw
                // here.
                handleException(exception!!)
            }
        }
    }

    fun onBackPressed() {
        onHomeClicked()
    }

    /**
     * Reuses the stored login and sends it through the safety-aware path with isRestore set.
     */
    fun onRestoreClicked(): Job {
        return GlobalScope.launch(uiContext) {
            val login = _loginLiveData.value ?: return@launch
            onNextClickedWithSafety(login, isRestore = true)
        }
    }

    /**
     * Pops directly rather than going through updateAuthStep, so no step analytics event is sent
     * and the login type is not updated. Example: LoginStep, then PasswordStep; back shows
     * LoginStep, and back again on the empty stack gives CancelStep.
     */
    fun onHomeClicked() {
        if (previousSteps.empty()) {
            _stepLiveData.value = CancelStep
        } else {
            _stepLiveData.value = previousSteps.pop()
        }
    }

    fun onLoginClicked() {
        onHomeClicked()
    }

    /**
     * Logs in with the stored login and the given password; progress is switched off on every
     * path, including the early return when no login is stored.
     */
    fun onLoginClicked(password: String): Job {
        return GlobalScope.launch(uiContext) {
            _progressLiveData.value = true
            val login = _loginLiveData.value
            if (login == null) {
                _progressLiveData.value = false
                return@launch
            }
            val response = withContext(ioContext) {
                authInteractor.login(login, password)
            }
            if (response.isSuccess) {
                // Relies on a successful response always carrying a result.
                val credential = credentialMapper.map(response.result!!)
                _authCredentialLiveData.value = credential
                authAnalyticsLogger.sendUserAuthEvent(EVENT_LOGGED_IN)
                // The login type reported is the one posted by the last password or code step.
                authAnalyticsLogger.sendAuthSuccessEvent(
                    authSource,
                    _loginTypeLiveData.value,
                    isSourceParameterNeeded,
                    _loginLiveData.value
                )
            } else if (!response.isSuccess) {
                handleException(response.exception!!)
            }
            _progressLiveData.value = false
        }
    }

    /**
     * Sets the step directly, bypassing both the back stack and step analytics; a missing login
     * becomes an empty string.
     */
    fun onConfirmationSuccess() {
        _stepLiveData.value = ConfirmationSuccessStep(_loginLiveData.value ?: "")
        authAnalyticsLogger.sendUserAuthEvent(EVENT_USER_REGISTERED)
        authAnalyticsLogger.sendAuthSuccessEvent(
            authSource,
            _loginTypeLiveData.value,
            isSourceParameterNeeded,
            _loginLiveData.value ?: ""
        )
    }

    /**
     * Shows the success view for SHOW_FINISH_FEEDBACK_DELAY ms, then hides it; the coroutine
     * belongs to viewModelScope, so it is cancelled with the ViewModel.
     */
    fun handleReportFormSuccessResponse() {
        viewModelScope.launch {
            _showSuccessViewStatusLiveData.value = true
            delay(SHOW_FINISH_FEEDBACK_DELAY)
            _showSuccessViewStatusLiveData.value = false
        }
    }

    /**
     * The click event is always logged, but a deeplink is emitted only when both the config and
     * its link are present; packageName lets the screen target that app.
     */
    fun onKaspiAuthButtonClicked() {
        authAnalyticsLogger.sendKaspiAuthButtonClickEvent(KASPI)
        authConfig?.kaspiAuthConfigData?.let { kaspiAuthData ->
            kaspiAuthData.authDeeplink?.let { deeplink ->
                _deeplinkLiveData.value = DeeplinkData(
                    url = deeplink,
                    packageName = kaspiAuthData.appPackage
                )
            }
        }
    }

    /**
     * The screen calls this when no app handled a deeplink. For the external app's own link, it
     * offers an update dialog if a description resource is configured; for any other link, it
     * shows a not-found snack bar.
     */
    fun onDeeplinkNotResolved(url: String) {
        if (isKaspiDeeplink(url)) {
            authConfig?.kaspiAuthConfigData?.let {
                it.appUpdateDescriptionTextRes?.let {
                    _kaspiAppUpdateDialogLiveData.value = KaspiAppUpdateDialogData(it)
                }
            }
        } else {
            _snackBarLiveData.value = createSingleLineSnackBarData(
                resourceManager.getString(R.string.app_not_found)
            )
        }
    }

    /**
     * The store link is emitted without a package name, so any app able to handle it may open it.
     */
    fun onKaspiAppUpdateClicked() {
        authConfig?.kaspiAuthConfigData?.let {
            it.appStoreLink?.let { deeplink ->
                _deeplinkLiveData.value = DeeplinkData(url = deeplink)
            }
        }
    }

    fun onLoginClearClicked() {
        _loginLiveData.value = null
    }

    fun onPasswordClearClicked() {
        _passwordLiveData.value = null
    }

    fun onVerificationStart(safetyType: SafetyType) {
        authSafetyAnalyticsFacade.sendStartSafetyInAuthEvent(safetyType)
    }

    /**
     * Restore is inferred from the current step, because restores start from PasswordStep; on
     * LoginStep this resumes a normal submission carrying the token.
     */
    fun onVerificationCompletedSuccess(login: String, safetyToken: SafetyTokenData) {
        authSafetyAnalyticsFacade.sendResponseSuccessSafetyInAuthEvent(safetyToken)
        _progressLiveData.value = false
        onNextClicked(login, _stepLiveData.value is PasswordStep, safetyToken)
    }

    fun onConnectionVerificationFailed() {
        _snackBarLiveData.value = createSingleLineSnackBarData(
            resourceManager.getString(R.string.error_no_connection)
        )
        _progressLiveData.value = false
    }

    /**
     * Proceeds without a token, so the submission falls back to SafetyTokenData.Empty.
     */
    fun onHiddenCheckVerificationFailed(login: String) {
        _progressLiveData.value = false
        onNextClicked(login, _stepLiveData.value is PasswordStep)
    }

    /**
     * Only reports the problem; the login is not resubmitted.
     */
    fun onRecaptchaVerificationFailed() {
        _snackBarLiveData.value = createSingleLineSnackBarData(
            resourceManager.getString(R.string.error_not_found_key_for_recaptcha)
        )
        _progressLiveData.value = false
    }

    /**
     * URI parsing errors are caught here, and so is the failure from calling contains on a null
     * host (for example a URI with no authority), so both yield false. The substring test also
     * matches any host that merely contains the domain text.
     */
    private fun isKaspiDeeplink(url: String): Boolean =
        try {
            val host = URI(url).host
            host.contains("kaspi.kz")
        } catch (e: Exception) {
            false
        }

    /**
     * Example: LoginStep, then CodeStep, then PasswordStep leaves only LoginStep on the stack, so
     * going back from PasswordStep skips the code screen.
     */
    private fun updateAuthStep(nextAuthStep: AuthStep) {
        // Code steps are not kept in the back stack
        this._stepLiveData.value?.let { currentStep ->
            if (currentStep !is CodeStep) {
                previousSteps.push(currentStep)
            }
        }
        // postValue delivers the login type asynchronously, while the step below is set
        // synchronously, so observers can see the new step before its login type.
        when (nextAuthStep) {
            is PasswordStep -> _loginTypeLiveData.postValue(nextAuthStep.loginType)
            is CodeStep -> _loginTypeLiveData.postValue(nextAuthStep.authInfo.loginType)
            else -> Unit
        }

        this._stepLiveData.value = nextAuthStep
        authAnalyticsLogger.sendAuthStepEvent(nextAuthStep)
    }

    /**
     * Every failure is logged with the stored login before it is turned into UI feedback.
     */
    private fun handleException(exception: Exception) {
        authAnalyticsLogger.sendAuthErrorEvent(
            errorMessage = exception.message,
            phone = _loginLiveData.value ?: "",
            source = authSource
        )
        when (exception) {
            is BlockedUserException -> handleBlockedUserException(exception)
            is CaptchaException -> handleCaptchaException()
            is ServerResponseException -> handleServerResponseException(exception)
            is NoConnectionException -> {
                // Code 1 selects the interrupted-connection text and any other code selects the
                // plain no-connection text, both shown in the red theme.
                _snackBarLiveData.value = createSingleLineSnackBarData(
                    message = if (exception.code == 1)
                        resourceManager.getString(R.string.error_no_connection_interrupted)
                    else resourceManager.getString(R.string.error_no_connection),
                    theme = SnackBarColorTheme.Red
                )
            }
            is EmptyPasswordException,
            is InvalidInputException -> {
                // Validation errors show their own message; a null message shows nothing.
                exception.localizedMessage?.let { message ->
                    _snackBarLiveData.value = createSingleLineSnackBarData(message = message)
                }
            }

            else -> {
                // Unrecognised exceptions share the generic interrupted-connection text.
                _snackBarLiveData.value = createSingleLineSnackBarData(
                    resourceManager.getString(
                        R.string.error_no_connection_interrupted
                    )
                )
            }
        }
    }

    /**
     * With blocked-user handling enabled, the user gets a snack bar that links to the care
     * service; otherwise the exception is treated like any server error. The care button's
     * visibility follows the same flag.
     */
    private fun handleBlockedUserException(exception: BlockedUserException) {
        if (authModuleConfig.canHandleBlockedUser) {
            showSingleLineSnackBarWithAction()
        } else {
            handleServerResponseException(exception)
        }
        _isCareServiceButtonVisibleLiveData.value = authModuleConfig.canHandleBlockedUser
    }

    private fun handleCaptchaException() {
        _runUserCheckSafetyLiveData.value = SafetyType.Recaptcha
    }

    private fun handleServerResponseException(exception: ServerResponseException) {
        // Status codes inside AUTH_ERROR_CODE_RANGE get a generic message instead of the server
        // text. Outside it, a null serverMessage falls back to the generic server error text.
        val errorMessage = if (AUTH_ERROR_CODE_RANGE.contains(exception.serverStatusCode)) {
            resourceManager.getString(R.string.error_no_connection_interrupted)
        } else {
            exception.serverMessage
                ?: resourceManager.getString(R.string.error_server_request_error)
        }
        // Uses the default grey theme and short duration.
        _snackBarLiveData.value = createSingleLineSnackBarData(errorMessage)
    }

    /**
     * Removes only plain spaces; tabs and other whitespace remain.
     */
    private fun formatLogin(login: String) = login.replace(" ", "")

    /**
     * The title is published only when non-null, while the close-button and external-button flags
     * are always set from a present config; a missing button config counts as hidden.
     */
    private fun handleAuthConfig() {
        authConfig?.also {
            if (authConfig.title != null) {
                _titleLiveData.value = AuthTitle(authConfig.title, it.subtitle)
            }
            _shouldShowCloseLiveData.value = it.shouldShowCloseButton
            _kaspiAuthButtonVisibilityLiveData.value =
                it.kaspiAuthConfigData?.isAuthButtonVisible ?: false
        }
    }

    private fun handleAuthOpenAnalytics() {
        // The event is sent unless the flag is explicitly false, so a null config or a null flag
        // both send it.
        if (authConfig?.shouldSendAuthOpenEvent != false) {
            authAnalyticsLogger.sendAuthOpenEvent(authSource)
        }
    }

    private fun handleBrandingImageVisibility() {
        _isBrandingImageVisibleLiveData.value = isBrandingImageVisible
    }

    private fun createSingleLineSnackBarData(
        message: String,
        theme: SnackBarColorTheme = SnackBarColorTheme.Grey
    ) = SingleLineSnackBarData(
        duration = SnackBarDuration.Short,
        title = message,
        theme = theme,
        iconRes = SnackBarR.drawable.ic_snack_bar_white_warning
    )

    /**
     * Uses a medium duration; tapping the action emits _careService for the screen to open the
     * care service.
     */
    private fun showSingleLineSnackBarWithAction() {
        val message =
            resourceManager.getString(R.string.error_server_address_care_service)
        val actionText =
            resourceManager.getString(R.string.activity_auth_care_service_write)
        val singleLineSnackBarData = SingleLineWithActionSnackBarData(
            duration = SnackBarDuration.Medium,
            title = message,
            theme = SnackBarColorTheme.Grey,
            iconRes = SnackBarR.drawable.ic_snack_bar_white_warning,
            actionText = actionText,
            actionBlock = { _careService.value = Unit }
        )
        _snackBarLiveData.value = singleLineSnackBarData
    }

    /**
     * Safety counts as connected for any callback except EmptySafetyCallback.
     */
    private fun isSafetyConnected(): Boolean = safetyCallback !is EmptySafetyCallback

    private companion object {
        const val EVENT_LOGGED_IN = "logged_in"
        const val EVENT_USER_REGISTERED = "registered"
        /**
         * Milliseconds the success view stays visible in handleReportFormSuccessResponse.
         */
        const val SHOW_FINISH_FEEDBACK_DELAY = 5000L
        const val KASPI = "kaspi"
    }
}
