/*
 * Runs an SMS code confirmation screen for four entry types: it either shows a phone form,
 * requests a code for a known number, or opens straight on the code form, and then checks the
 * typed code by verifying credentials or by linking the phone. Step, login data, code parameters
 * and inline errors are written to SavedStateHandle and read back as LiveData, so init can tell a
 * fresh start from a recreation and, on recreation, reload cached code info through the
 * GetCachedAuthInfoPresenter callbacks. Network calls run on ioContext and their results are
 * applied on uiContext. Every failure goes through handleException, which sends analytics first
 * and then picks one error output.
 */
package kz.albevo.authentication.sms

import android.text.format.DateUtils
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.authentication.analytics.AuthAnalyticsLogger
import kz.albevo.authentication.analytics.AuthCodeEventSourceParameterFactory
import kz.albevo.authentication.analytics.AuthPhoneEventParameterFactory
import kz.albevo.authentication.analytics.AuthSafetyAnalyticsFacade
import kz.albevo.authentication.analytics.SmsConfirmationAuthSourceMapper
import kz.albevo.authentication.data.exception.CaptchaException
import kz.albevo.authentication.domain.GetCachedAuthInfoUseCase
import kz.albevo.authentication.domain.PhoneConfirmationInteractor
import kz.albevo.authentication.domain.SimplePhoneNumberFormatter
import kz.albevo.authentication.domain.exception.InvalidInputException
import kz.albevo.authentication.domain.model.CodeAuthInfo
import kz.albevo.authentication.domain.model.LinkPhoneType
import kz.albevo.authentication.domain.model.LoginType
import kz.albevo.authentication.domain.model.SafetyTokenData
import kz.albevo.authentication.domain.model.SafetyType
import kz.albevo.authentication.domain.presenter.GetCachedAuthInfoPresenter
import kz.albevo.authentication.mapper.PresentationConfirmationCodeMapper
import kz.albevo.authentication.sms.model.Authentication
import kz.albevo.authentication.sms.model.LinkPhoneToProfile
import kz.albevo.authentication.sms.model.LinkToProfile
import kz.albevo.authentication.sms.model.LoginData
import kz.albevo.authentication.sms.model.PasswordRestore
import kz.albevo.authentication.sms.model.PresentationConfirmationCode
import kz.albevo.authentication.sms.model.SmsConfirmationErrors
import kz.albevo.authentication.sms.model.SmsConfirmationNavigation
import kz.albevo.authentication.sms.model.SmsConfirmationType
import kz.albevo.authentication.sms.model.Step
import kz.albevo.authentication.validator.LoginValidator
import kz.albevo.network.exception.NoConnectionException
import kz.albevo.network.exception.ServerResponseException
import kz.albevo.network.model.Auth
import kz.albevo.network.model.Response
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.domain.global.application.ResourceManager

private val TAG: String = Logger.makeLogTag("SmsConfirmationViewModel")

private const val AUTH_LOGIN_ERROR = "auth_login_error"

private const val NEW_ADVERT_PHONE_INPUT = "new_advert_phone_input"

private const val NEW_ADVERT_PHONE_CLICK_NEXT = "new_advert_phone_click_next"

private const val NEW_ADVERT_PHONE_ERROR = "new_advert_phone_error"

private const val NEW_ADVERT_SEND_MORE_CODE = "new_advert_send_more_code"

private const val AUTH_SEND_MORE_CODE = "auth_send_more_code"

/**
 * apiErrorCode that handleServerResponseException treats as a wrongly typed code: it shows an
 * inline WrongCode error and clears the code input.
 */
private const val WRONG_CONFIRM_API_ERROR_CODE = 5

/**
 * Compared with serverStatusCode, not apiErrorCode; a 500 shows a generic retry string instead of
 * the server's message.
 */
private const val INTERNAL_SERVER_ERROR_CODE = 500

private const val NEW_ADVERT_PHONE_CODE = "new_advert_phone_code"

/**
 * apiErrorCode whose server message is shown as an error on the phone number field.
 */
private const val PHONE_BOOKED_API_ERROR_CODE = 400

private const val ERROR_TEXT = "error_text"

private const val PHONE = "phone"

/**
 * Matches each run of characters other than plus and digits; replaced with VALUE_REPLACING in
 * getCleanedPhoneNumber, "+7 (701) 123-45-67" becomes "+77011234567".
 */
private const val PHONE_PATTERN = "[^+0-9]+"

private const val VALUE_REPLACING = ""

/**
 * Saved-state keys. init treats the presence of both the step and the login data as a recreation
 * to restore rather than a fresh start.
 */
private const val CURRENT_STEP_KEY = "current_step_key"

private const val LOGIN_DATA_KEY = "login_data_key"

private const val ERROR_KEY = "error_key"

private const val CONFIRMATION_CODE_KEY = "confirmation_code_key"

/**
 * uiContext and ioContext default to Main and IO but are constructor parameters, so another
 * dispatcher can be passed in; isSourceParameterNeeded is forwarded unchanged to the auth success
 * analytics.
 */
internal class SmsConfirmationViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val smsConfirmationTypeData: SmsConfirmationType,
    private val resourceManager: ResourceManager,
    @VisibleForTesting
    internal val phoneConfirmationInteractor: PhoneConfirmationInteractor,
    private val shouldSkipSetupPasswordScreen: Boolean,
    private val auth: Auth,
    private val analyticsFacade: AnalyticsFacade,
    private val authAnalyticsLogger: AuthAnalyticsLogger,
    private val authSafetyAnalyticsFacade: AuthSafetyAnalyticsFacade,
    private val loginValidator: LoginValidator,
    private val phoneNumberFormatter: SimplePhoneNumberFormatter,
    private val presentationMapper: PresentationConfirmationCodeMapper,
    private val isSourceParameterNeeded: Boolean? = true,
    private val getCachedAuthInfoUseCase: GetCachedAuthInfoUseCase,
    private val authCodeEventSourceParameterFactory: AuthCodeEventSourceParameterFactory,
    private val authPhoneEventParameterFactory: AuthPhoneEventParameterFactory,
    private val smsConfirmationAuthSourceMapper: SmsConfirmationAuthSourceMapper,
    private val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : ViewModel(), GetCachedAuthInfoPresenter {

    /**
     * getLiveData ties this LiveData to the handle, so every savedStateHandle[CURRENT_STEP_KEY]
     * assignment below both persists the step and publishes it.
     */
    private val _stepLiveData = savedStateHandle.getLiveData<Step>(CURRENT_STEP_KEY)
    val stepLiveData: LiveData<Step> get() = _stepLiveData

    private val _confirmationLiveData =
        savedStateHandle.getLiveData<PresentationConfirmationCode>(CONFIRMATION_CODE_KEY)
    val confirmationLiveData: LiveData<PresentationConfirmationCode> get() = _confirmationLiveData

    private val _errorLiveData = savedStateHandle.getLiveData<SmsConfirmationErrors>(ERROR_KEY)
    val errorLiveData: LiveData<SmsConfirmationErrors> get() = _errorLiveData

    /**
     * Unlike the handle-backed fields above, this and the following outputs are not kept in
     * SavedStateHandle and start empty after recreation.
     */
    private val _errorEventLiveData = TorvilioMutableLiveData<String>()
    val errorEventLiveData: LiveData<String> get() = _errorEventLiveData

    private val _clearCodeFormInputAnimatedLiveData = TorvilioMutableLiveData<Unit>()
    val clearCodeFormInputAnimatedLiveData: LiveData<Unit> get() = _clearCodeFormInputAnimatedLiveData

    private val _progressLiveData = TorvilioMutableLiveData<Boolean>()
    val progressLiveData: LiveData<Boolean> get() = _progressLiveData

    private val _loginLiveData = savedStateHandle.getLiveData<LoginData>(LOGIN_DATA_KEY)
    val loginLiveData: LiveData<LoginData> get() = _loginLiveData

    private val _timerTextLiveData = TorvilioMutableLiveData<String>()
    val timerTextLiveData: LiveData<String> get() = _timerTextLiveData

    private val _navigationLiveData = TorvilioMutableLiveData<SmsConfirmationNavigation>()
    val navigationLiveData: LiveData<SmsConfirmationNavigation> get() = _navigationLiveData

    private val _runUserCheckSafetyLiveData = TorvilioMutableLiveData<SafetyType>()
    /**
     * Set to Recaptcha by handleCaptchaException; onSmsCodeResendClicked accepts a SafetyTokenData
     * that is passed on to the code request.
     */
    val runUserCheckSafetyLiveData: LiveData<SafetyType> = _runUserCheckSafetyLiveData

    /**
     * Starts as a bare Job, so cancel() in onCleared and onBackPressed has something to act on
     * before any countdown has run.
     */
    private var timerJob: Job = Job()
    /**
     * Filled only for LinkPhoneToProfile; when a map is non-empty it is sent in place of the
     * default resend or error analytics events.
     */
    private var resendCodeEvent: Map<String, String>? = null
    private var phoneErrorEvent: Map<String, String>? = null

    init {

        val currentStep = savedStateHandle.get<Step>(CURRENT_STEP_KEY)
        val loginData = savedStateHandle.get<LoginData>(LOGIN_DATA_KEY)

        // A fresh launch has neither key, so the flow starts by type. LinkToProfile on the phone
        // form saves a step but no login data, so after recreation it takes the
        // handleSmsConfirmation path again and is put back on PhoneForm.
        if (currentStep != null && loginData != null) {
            restoreState(loginData)
        } else {
            handleSmsConfirmation()
        }
    }

    override fun onCleared() {
        super.onCleared()
        timerJob.cancel()
    }

    /**
     * Reached from restoreState. It passes isStateRestoration = true so the saved step is kept
     * while the code parameters, login and countdown are set up again.
     */
    override fun handleCachedAuthInfoRequestSuccess(cachedAuthInfo: CodeAuthInfo?, userLogin: String) {
        // Nothing cached for the login means there is nothing to restore.
        val authInfo = cachedAuthInfo ?: return
        // restoreState runs the use case on ioContext; this switches to uiContext before writing
        // saved state and starting the timer.
        viewModelScope.launch(uiContext) {
            handleSuccessRequestAuthInfo(authInfo, userLogin, true)
        }
    }

    override fun handleCachedAuthInfoRequestError(error: Exception) {
        // Only logged: the restored step stays visible, and no countdown is started.
        Logger.e(TAG, error.localizedMessage ?: error.toString())
    }

    fun onCodeTyped(code: String) {
        // Пока этого поля нет - нечего делать
        val login = loginLiveData.value?.login ?: return

        // Пока не придет нужное количество кодов - не проверяем его
        val confirmationLiveData = confirmationLiveData.value ?: return
        // With requiredCodeLength 4, "123" is ignored and "1234" is submitted; a longer paste such
        // as "12345" is ignored too.
        if (confirmationLiveData.requiredCodeLength != code.length) {
            return
        }

        // LinkToProfile and LinkPhoneToProfile link the phone directly. The exception is a
        // code-auth LinkToProfile, which, like every other type, verifies through
        // requestCredential.
        if (isLinkToProfile() || isLinkPhoneToProfile()) {
            if (!isCodeAuth()) {
                linkToProfile(login, code)
                return
            }
        }

        requestCredential(login, code)
    }

    fun onContinueClicked(login: String) {
        // The analytics event gets the raw input, while the request gets the cleaned number.
        sendNewAdvertPhoneNextClickAnalytics(login)
        requestConfirmationAuthInfo(getCleanedPhoneNumber(login))
    }

    fun onVerificationStart(safetyType: SafetyType) {
        authSafetyAnalyticsFacade.sendStartSafetyInSmsConfirmEvent(safetyType)
    }

    fun onSmsCodeResendClicked(safetyToken: SafetyTokenData = SafetyTokenData.Empty) {
        sendSmsCodeResendClickAnalytics()
        // Does nothing when no login has been stored yet; the token defaults to Empty.
        _loginLiveData.value?.let { requestConfirmationAuthInfo(it.login, safetyToken) }
    }

    fun onConnectionVerificationFailed() {
        _errorEventLiveData.value =
            resourceManager.getString(kz.albevo.authentication.R.string.error_no_connection)
        _progressLiveData.value = false
    }

    /**
     * Retries the code request for the stored login with no safety token.
     */
    fun onHiddenCheckVerificationFailed() {
        _loginLiveData.value?.let { requestConfirmationAuthInfo(it.login) }
    }

    fun onRecaptchaVerificationFailed() {
        _errorEventLiveData.value =
            resourceManager.getString(kz.albevo.authentication.R.string.error_not_found_key_for_recaptcha)
        _progressLiveData.value = false
    }

    /**
     * The countdown is stopped before the decision. Authentication, PasswordRestore and
     * LinkPhoneToProfile, or any type already on PhoneForm, return false so the caller handles
     * back. Only LinkToProfile past the phone form returns to PhoneForm and consumes the press.
     */
    fun onBackPressed(): Boolean {
        timerJob.cancel()
        return if (isAuthorization() || isOnPhoneForm() || isRestoringPassword() || isLinkPhoneToProfile()) {
            false
        } else {
            savedStateHandle[CURRENT_STEP_KEY] = Step.PhoneForm()
            true
        }
    }

    fun onPasswordHasSet() {
        _navigationLiveData.value = SmsConfirmationNavigation.AuthorizationResult
    }

    /**
     * The auth code event is sent only for Authentication and PasswordRestore, off the main
     * thread.
     */
    fun onCodeFormBecomeVisible() = viewModelScope.launch(ioContext) {
        if (isAuthorization() || isRestoringPassword()) {
            authAnalyticsLogger.sendAuthCodeEvent(smsConfirmationTypeData)
        }
    }

    private fun handleLinkPhoneToProfileType(type: LinkPhoneToProfile) {
        // With no stored credentials the flow stops at an error message and no code is requested.
        if (auth.credentials.isEmpty()) {
            _errorEventLiveData.value =
                resourceManager.getString(kz.albevo.authentication.R.string.unauthenticated_error)
            return
        }
        resendCodeEvent = type.resendCodeEvent
        phoneErrorEvent = type.phoneErrorEvent
        // Skips the phone form: the code is requested right away for the given number with
        // formatting characters removed.
        requestConfirmationAuthInfo(getCleanedPhoneNumber(type.phoneNumber))
    }

    private fun handleLinkToProfileType() {
        savedStateHandle[CURRENT_STEP_KEY] = Step.PhoneForm()
        sendNewAdvertPhoneInputAnalytics()
    }

    /**
     * The caller has already obtained the code, so this opens directly on the code form. The code
     * parameters and login are written before the step, and the countdown starts from
     * nextRetrySeconds.
     */
    private fun handleAuthenticationType(type: Authentication) {
        val confirmationCode = PresentationConfirmationCode(
            type.requiredCodeLength,
            type.nextRetrySeconds
        )
        savedStateHandle[CONFIRMATION_CODE_KEY] = confirmationCode
        savedStateHandle[LOGIN_DATA_KEY] = LoginData(type.login, type.loginType)
        savedStateHandle[CURRENT_STEP_KEY] = Step.CodeForm()
        startTimer(type.nextRetrySeconds)
    }

    private fun handleRestorePasswordType(passwordRestore: PasswordRestore) =
        GlobalScope.launch(uiContext) {
            // The login type is derived from the login text by the validator, because
            // PasswordRestore carries no type.
            val loginType = getLoginType(passwordRestore.login)
            savedStateHandle[LOGIN_DATA_KEY] = LoginData(passwordRestore.login, loginType)

            val confirmationCode = PresentationConfirmationCode(
                passwordRestore.requiredCodeLength,
                passwordRestore.nextRetrySeconds
            )
            savedStateHandle[CONFIRMATION_CODE_KEY] = confirmationCode
            savedStateHandle[CURRENT_STEP_KEY] = Step.CodeForm()
            startTimer(passwordRestore.nextRetrySeconds)
        }

    private fun getLoginType(login: String) = if (loginValidator.isEmailLogin(login)) {
        LoginType.Email
    } else {
        LoginType.Phone
    }

    private fun isOnPhoneForm(): Boolean {
        return _stepLiveData.value is Step.PhoneForm
    }

    private fun isAuthorization(): Boolean {
        return smsConfirmationTypeData is Authentication
    }

    private fun isLinkToProfile(): Boolean {
        return smsConfirmationTypeData is LinkToProfile
    }

    private fun isRestoringPassword(): Boolean {
        return smsConfirmationTypeData is PasswordRestore
    }

    private fun isLinkPhoneToProfile(): Boolean {
        return smsConfirmationTypeData is LinkPhoneToProfile
    }

    private fun isPostAdvert(): Boolean {
        return (smsConfirmationTypeData as? LinkToProfile)?.linkPhoneType == LinkPhoneType.PostAdvert
    }

    /**
     * True for a LinkToProfile with LinkPhoneType.CodeAuth or an Authentication whose isCodeAuth
     * flag is set; false for all other types.
     */
    private fun isCodeAuth(): Boolean {
        val linkPhoneType = (smsConfirmationTypeData as? LinkToProfile)?.linkPhoneType
        if (linkPhoneType == LinkPhoneType.CodeAuth) {
            return true
        }
        val authentication = smsConfirmationTypeData as? Authentication
        return authentication?.isCodeAuth == true
    }

    /**
     * Verifies the code off the main thread. On success a code-auth flow navigates to
     * PhoneLinkingResult and logs an auth success with login type Phone; other flows go to
     * FinalStep when shouldSkipSetupPasswordScreen is set, otherwise to SetPasswordStep. Progress
     * is turned off on both branches.
     */
    private fun requestCredential(login: String, code: String) = GlobalScope.launch(uiContext) {
        _progressLiveData.value = true

        val response = withContext(ioContext) {
            phoneConfirmationInteractor.verifyPhoneNumber(login, code)
        }

        if (response.result != null) {
            if (isCodeAuth()) {
                _navigationLiveData.value = SmsConfirmationNavigation.PhoneLinkingResult
                authAnalyticsLogger.sendAuthSuccessEvent(
                    smsConfirmationAuthSourceMapper.getAuthSource(smsConfirmationTypeData),
                    LoginType.Phone,
                    isSourceParameterNeeded,
                    _loginLiveData.value?.login
                )
            } else if (shouldSkipSetupPasswordScreen) {
                savedStateHandle[CURRENT_STEP_KEY] = Step.FinalStep()
            } else {
                savedStateHandle[CURRENT_STEP_KEY] = Step.SetPasswordStep()
            }
        } else {
            handleException(login, response.exception!!)
        }

        _progressLiveData.value = false
    }

    private fun requestConfirmationAuthInfo(
        login: String,
        safetyToken: SafetyTokenData = SafetyTokenData.Empty
    ) = GlobalScope.launch(uiContext) {
        _progressLiveData.value = true
        // The number is normalised by the formatter first, and that normalised value is used for
        // the request, the stored login and the error analytics.
        val phoneNumber = phoneNumberFormatter.replaceKazakhFormatPrefixPlusEight(login)
        val response = getCodeAuthInfo(phoneNumber, safetyToken)
        if (response.isSuccess) {
            handleSuccessRequestAuthInfo(response.result!!, phoneNumber)
            sendNewAdvertPhoneCodeInputAnalytics()
            authSafetyAnalyticsFacade.sendServerResponseSuccessSafetyInSmsConfirmEvent(safetyToken)
        } else {
            handleException(phoneNumber, response.exception)
        }

        _progressLiveData.value = false
    }

    /**
     * Picks the backend call by type. In the Authentication branch isRestoringPassword() evaluates
     * to false, because the type is Authentication. For link types, CodeAuth asks for an
     * authentication code without a safety token, and any other link type uses requestCode.
     * LinkPhoneToProfile falls through to getLinkUseCase, which yields PostAdvert.
     */
    private suspend fun getCodeAuthInfo(
        phoneNumber: String,
        safetyToken: SafetyTokenData
    ): Response<CodeAuthInfo> =
        withContext(ioContext) {
            when {
                isAuthorization() -> {
                    phoneConfirmationInteractor.requestAuthenticationCode(
                        phoneNumber,
                        isRestoringPassword(),
                        isCodeAuth(),
                        safetyToken
                    )
                }
                isRestoringPassword() -> {
                    phoneConfirmationInteractor.requestAuthenticationCode(
                        phoneNumber,
                        true,
                        isCodeAuth = false,
                        safetyToken
                    )
                }
                else -> when (val linkPhoneUseCase = getLinkUseCase()) {
                    LinkPhoneType.CodeAuth -> {
                        phoneConfirmationInteractor.requestAuthenticationCode(
                            phoneNumber,
                            isRestoringPassword(),
                            isCodeAuth = true
                        )
                    }
                    else -> {
                        phoneConfirmationInteractor.requestCode(phoneNumber, linkPhoneUseCase)
                    }
                }
            }
        }


    /**
     * Shared by fresh requests and restoration. It moves to CodeForm only when not restoring,
     * stores the mapped code parameters and the login with the interactor's login type, and
     * restarts the countdown from retryAfterSeconds.
     */
    private fun handleSuccessRequestAuthInfo(
        codeAuthInfo: CodeAuthInfo,
        phoneNumber: String,
        isStateRestoration: Boolean = false
    ) {
        if (!isStateRestoration) {
            savedStateHandle[CURRENT_STEP_KEY] = Step.CodeForm()
        }
        savedStateHandle[CONFIRMATION_CODE_KEY] = presentationMapper.map(codeAuthInfo)
        savedStateHandle[LOGIN_DATA_KEY] =
            LoginData(phoneNumber, phoneConfirmationInteractor.getLoginType(phoneNumber))
        startTimer(codeAuthInfo.retryAfterSeconds)
    }

    private fun getLinkUseCase(): LinkPhoneType {
        val linkToProfile = smsConfirmationTypeData as? LinkToProfile
        // Every type other than LinkToProfile gets PostAdvert.
        return linkToProfile?.linkPhoneType ?: LinkPhoneType.PostAdvert
    }

    private fun linkToProfile(login: String, code: String) = GlobalScope.launch(uiContext) {
        _progressLiveData.value = true

        val linkPhoneType = getLinkUseCase()

        val response = withContext(ioContext) {
            phoneConfirmationInteractor.linkPhoneNumber(login, code, linkPhoneType)
        }

        // Only a result of exactly true counts as linked; false or null goes to handleException
        // with whatever exception the response carries.
        if (response.result == true) {
            _navigationLiveData.value = SmsConfirmationNavigation.PhoneLinkingResult
        } else {
            handleException(login, response.exception)
        }

        _progressLiveData.value = false
    }

    private fun handleException(login: String, exception: Exception?) {
        // Analytics are sent before the error is shown, using the login as passed in.
        sendErrorAnalytics(login, exception)

        // When the exception matches none of these types, its message is published as the error
        // event.
        when (exception) {
            is CaptchaException -> handleCaptchaException()
            is ServerResponseException -> handleServerResponseException(exception)
            is NoConnectionException -> handleNoConnectionException()
            is InvalidInputException -> handleInvalidInputException(exception)
            else -> _errorEventLiveData.value = exception?.message
        }
    }

    /**
     * Sends at most one event, in priority order: the custom phoneErrorEvent map, then
     * auth_login_error for Authentication or PasswordRestore, then the new-advert phone error for
     * PostAdvert or code-auth flows. A null exception sends nothing.
     */
    private fun sendErrorAnalytics(login: String, exception: Exception?) {
        exception ?: return
        val message = exception.message ?: ""
        val phoneErrorEvent = phoneErrorEvent
        if (phoneErrorEvent != null && phoneErrorEvent.isNotEmpty()) {
            // Adding the Pair puts error_text into the copied map, replacing any error_text entry
            // the custom map already had.
            analyticsFacade.sendEvent(phoneErrorEvent + Pair(ERROR_TEXT, message))
        } else if (isAuthorization() || isRestoringPassword()) {
            val errorEventName = EventParameter(ERROR_TEXT, message)
            val phoneName = authPhoneEventParameterFactory
                .getPhoneEventParameterOrNull(_loginLiveData.value?.login)
            val sourceName = authCodeEventSourceParameterFactory
                .getSourceParameter(smsConfirmationTypeData)
            // listOfNotNull drops the phone or source parameter when its factory returns null.
            analyticsFacade.sendEvent(AUTH_LOGIN_ERROR, listOfNotNull(errorEventName, phoneName, sourceName))
        } else if (isPostAdvert() || isCodeAuth()) {
            val errorEventName = EventParameter(ERROR_TEXT, message)
            val phoneName = EventParameter(PHONE, login)
            analyticsFacade.sendEvent(NEW_ADVERT_PHONE_ERROR, errorEventName, phoneName)
        }
    }

    private fun handleServerResponseException(exception: ServerResponseException) {
        // Branches first on the API-level error code; the HTTP status is checked only in the
        // fallback branch.
        when (exception.apiErrorCode) {
            WRONG_CONFIRM_API_ERROR_CODE -> {
                // Written to the handle, so an inline error survives recreation, unlike the error
                // events.
                savedStateHandle[ERROR_KEY] =
                    SmsConfirmationErrors.WrongCode(exception.serverMessage)
                _clearCodeFormInputAnimatedLiveData.value = Unit
            }

            PHONE_BOOKED_API_ERROR_CODE -> {
                savedStateHandle[ERROR_KEY] =
                    SmsConfirmationErrors.PhoneNumberField(exception.serverMessage)
            }

            else -> {
                _errorEventLiveData.value = if (exception.serverStatusCode == INTERNAL_SERVER_ERROR_CODE) {
                    resourceManager.getString(kz.albevo.authentication.R.string.error_activate_retry)
                } else {
                    exception.serverMessage
                }
            }
        }
    }

    private fun handleNoConnectionException() {
        _errorEventLiveData.value =
            resourceManager.getString(kz.albevo.authentication.R.string.error_no_connection)
    }

    private fun handleInvalidInputException(exception: InvalidInputException) {
        savedStateHandle[ERROR_KEY] = SmsConfirmationErrors.PhoneNumberField(exception.message)
    }

    /**
     * A captcha failure requests a user safety check instead of showing an error text.
     */
    private fun handleCaptchaException() {
        _runUserCheckSafetyLiveData.value = SafetyType.Recaptcha
    }

    /**
     * Assigns a new job on each call; onCleared and onBackPressed cancel whichever job was
     * assigned last.
     */
    private fun startTimer(seconds: Int) {
        timerJob = GlobalScope.launch(ioContext) {
            // Counts down from the given seconds to zero, updating the text once per second
            for (current in seconds downTo 0) {
                // Each tick waits for the UI update before delaying. For seconds = 3 it shows
                // texts for 3, 2 and 1 and then null at 0. With a negative value the range is
                // empty and the text is not touched.
                handleTimerAsync(current).await()
                delay(TimeUnit.SECONDS.toMillis(1))
            }
        }
    }

    /**
     * Runs on uiContext because LiveData.value must be set on the main thread; at zero it posts
     * null instead of a time text.
     */
    @VisibleForTesting
    internal fun handleTimerAsync(remainingSeconds: Int): Deferred<Unit> {
        return GlobalScope.async(uiContext) {
            val nextText = if (remainingSeconds > 0) {
                getNextRetryTimeText(remainingSeconds)
            } else {
                null
            }

            _timerTextLiveData.value = nextText
        }
    }

    /**
     * formatElapsedTime renders seconds as minutes and seconds, 75 as "01:15", which is then
     * placed into the resend format string.
     */
    @VisibleForTesting
    internal fun getNextRetryTimeText(remainingSeconds: Int) = resourceManager.getString(
        kz.albevo.authentication.R.string.layout_sms_confirm_code_form_resend_time_fmt,
        DateUtils.formatElapsedTime(remainingSeconds.toLong())
    )

    private fun getCleanedPhoneNumber(login: String): String {
        return login.replace(PHONE_PATTERN.toRegex(), VALUE_REPLACING)
    }

    /**
     * Same priority as the error analytics: the custom map first, then the auth event, then the
     * new-advert event.
     */
    private fun sendSmsCodeResendClickAnalytics() {
        val resendCodeEvent = resendCodeEvent
        if (resendCodeEvent != null && resendCodeEvent.isNotEmpty()) {
            analyticsFacade.sendEvent(resendCodeEvent)
        } else if (isAuthorization() || isRestoringPassword()) {
            analyticsFacade.sendEvent(AUTH_SEND_MORE_CODE)
        } else if (isPostAdvert() || isCodeAuth()) {
            analyticsFacade.sendEvent(NEW_ADVERT_SEND_MORE_CODE)
        }
    }

    private fun sendNewAdvertPhoneInputAnalytics() {
        if (isPostAdvert() || isCodeAuth()) {
            analyticsFacade.sendEvent(NEW_ADVERT_PHONE_INPUT)
        }
    }

    private fun sendNewAdvertPhoneCodeInputAnalytics() {
        if (isPostAdvert() || isCodeAuth()) {
            analyticsFacade.sendEvent(NEW_ADVERT_PHONE_CODE)
        }
    }

    /**
     * Sent for every type, with the phone exactly as typed.
     */
    private fun sendNewAdvertPhoneNextClickAnalytics(phone: String) {
        val phoneEventParameter = EventParameter(PHONE, phone)
        analyticsFacade.sendEvent(
            NEW_ADVERT_PHONE_CLICK_NEXT,
            phoneEventParameter
        )
    }

    /**
     * Sets up the first step for each type; a type matching none of these branches leaves the step
     * unset.
     */
    private fun handleSmsConfirmation() {
        if (smsConfirmationTypeData is LinkPhoneToProfile) {
            handleLinkPhoneToProfileType(smsConfirmationTypeData)
        } else if (smsConfirmationTypeData is LinkToProfile) {
            handleLinkToProfileType()
        } else if (smsConfirmationTypeData is Authentication) {
            handleAuthenticationType(smsConfirmationTypeData)
        } else if (smsConfirmationTypeData is PasswordRestore) {
            handleRestorePasswordType(smsConfirmationTypeData)
        }
    }

    private fun restoreState(loginData: LoginData) {
        viewModelScope.launch(ioContext) {
            // The login is the cache key, and the ViewModel passes itself as the presenter that
            // receives the result.
            getCachedAuthInfoUseCase.execute(loginData.login, this@SmsConfirmationViewModel)
        }
    }
}
