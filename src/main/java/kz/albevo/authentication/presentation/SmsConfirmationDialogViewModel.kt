/*
 * Drives a dialog in which the user enters a one-time code sent by SMS or email, for one of three
 * flows: changing a password, changing a phone, or linking a phone to the profile. On first
 * creation, init applies the code parameters passed in through the view data. After recreation,
 * the saved state is kept and the code parameters are reloaded through the cached-auth-info use
 * case. Each received code stores the phone under a saved-state key, records the required code
 * length and starts a once-per-second countdown. Typed codes are submitted only when their length
 * matches that required length. Use-case callbacks arrive through the presenter interfaces and
 * switch to the main dispatcher before touching LiveData. Failures are mapped to a wrong-code
 * state, a snack bar or an error navigation.
 */
package kz.albevo.authentication.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.authentication.R
import kz.albevo.authentication.domain.GetCachedAuthInfoUseCase
import kz.albevo.authentication.domain.PhoneConfirmationInteractor
import kz.albevo.authentication.domain.UpdateUserCacheDelegate
import kz.albevo.authentication.domain.UserRepository
import kz.albevo.authentication.domain.model.CodeAuthInfo
import kz.albevo.authentication.domain.model.LinkPhoneType
import kz.albevo.authentication.domain.model.LoginType
import kz.albevo.authentication.domain.presenter.GetCachedAuthInfoPresenter
import kz.albevo.authentication.password.change_password.common.domain.ChangePasswordRepository
import kz.albevo.authentication.password.change_password.common.domain.model.GetInfoAuthResult
import kz.albevo.authentication.password.change_password.setup_password.domain.model.SetupPasswordType
import kz.albevo.authentication.presentation.smsconfirmationrouter.SmsConfirmationFragmentViewData
import kz.albevo.authentication.settings.phonelist.domain.error.ChangePhoneException
import kz.albevo.authentication.settings.phonelist.domain.usecase.ConfirmChangePhonePresenter
import kz.albevo.authentication.settings.phonelist.domain.usecase.ConfirmChangePhoneUseCase
import kz.albevo.authentication.settings.phonelist.domain.usecase.RequestChangePhoneSmsPresenter
import kz.albevo.authentication.settings.phonelist.domain.usecase.RequestChangePhoneSmsUseCase
import kz.albevo.authentication.settings.phonelist.presentation.ChangePhoneErrorFactory
import kz.albevo.authentication.sms.model.PresentationConfirmationCode
import kz.albevo.custom_snack_bar.model.MultiLineSnackBarData
import kz.albevo.custom_snack_bar.model.SingleLineSnackBarData
import kz.albevo.custom_snack_bar.model.SnackBarColorTheme
import kz.albevo.custom_snack_bar.model.SnackBarData
import kz.albevo.custom_snack_bar.model.SnackBarDuration
import kz.albevo.network.exception.NoConnectionException
import kz.albevo.network.exception.ResponseError
import kz.albevo.network.exception.ServerResponseException
import kz.albevo.network.model.Response
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.domain.global.application.ResourceManager

/**
 * Tag used when logging a failed cached-auth-info lookup.
 */
private val TAG = Logger.makeLogTag("SmsConfirmationDialogViewModel")
private const val AUTH_BIND_PHONE_SUCCESS = "auth_bind_phone_success"

private const val WRONG_CONFIRM_CODE = 5
private const val INTERNAL_SERVER_ERROR = 500
private const val PHONE_PATTERN = "[^+0-9]+"
private const val VALUE_REPLACING = ""
/**
 * Saved-state keys: values written under them outlive process recreation. The presence of
 * TIMER_TEXT_KEY is what init uses to tell a restored instance from a new one.
 */
private const val TITLE_KEY = "title_key"
private const val ERROR_STATUS_KEY = "error_status_key"
private const val PROGRESS_BAR_STATUS_KEY = "progress_bar_status_key"
private const val LOGIN_KEY = "login_key"
private const val TEMP_PHONE_NUMBER_KEY = "temp_phone_number_key"
private const val TIMER_TEXT_KEY = "timer_text_key"

/**
 * The constructor receives the flow data and its collaborators. The class is itself passed as the
 * presenter to the change-phone and cached-auth-info use cases, so their results come back through
 * the override methods below.
 */
internal class SmsConfirmationDialogViewModel(
    smsConfirmationFragmentViewData: SmsConfirmationFragmentViewData,
    private val savedStateHandle: SavedStateHandle,
    private val isForgotPassword: Boolean,
    private val resourceManager: ResourceManager,
    private val phoneConfirmationInteractor: PhoneConfirmationInteractor,
    private val userRepository: UserRepository,
    private val analyticsFacade: AnalyticsFacade,
    private val ioContext: CoroutineContext = Dispatchers.IO,
    private val updateUserCacheDelegate: UpdateUserCacheDelegate,
    private val confirmChangePhoneUseCase: ConfirmChangePhoneUseCase,
    private val requestChangePhoneSmsUseCase: RequestChangePhoneSmsUseCase,
    private val getCachedAuthInfoUseCase: GetCachedAuthInfoUseCase,
    private val changePhoneErrorFactory: ChangePhoneErrorFactory,
    internal val changePasswordRepository: ChangePasswordRepository
) : ViewModel(), RequestChangePhoneSmsPresenter, ConfirmChangePhonePresenter, GetCachedAuthInfoPresenter {

    /**
     * Holds the required code length and retry delay of the current code. It is null until a code
     * arrives or cached info is restored, and while it is null every typed code is ignored. It is
     * not kept in saved state, so after recreation it stays null until
     * handleCachedAuthInfoRequestSuccess rebuilds it.
     */
    private var presentationConfirmationCode: PresentationConfirmationCode? = null

    /**
     * Backed by saved state, so writing TITLE_KEY through savedStateHandle.set updates observers
     * without touching this field.
     */
    private val _titleLiveData = savedStateHandle.getLiveData<String>(TITLE_KEY)
    val titleLiveData: LiveData<String> = _titleLiveData

    private val _loginLiveData = savedStateHandle.getLiveData<String>(LOGIN_KEY)
    val loginLiveData: LiveData<String> = _loginLiveData

    /**
     * Navigation, error events, snack bars and clear-input signals are not stored in saved state,
     * unlike the title, login, timer, error status and progress values.
     */
    private val _navigationLiveData = TorvilioMutableLiveData<SmsConfirmationDialogNavigation>()
    val navigationLiveData: LiveData<SmsConfirmationDialogNavigation> = _navigationLiveData

    /**
     * Receives HideTimer or ShowTimer values written by showRemainingTime. Its key also decides
     * between a fresh start and restoreState in init.
     */
    private val _timerTextLiveData = savedStateHandle.getLiveData<TimerTextStatus>(TIMER_TEXT_KEY)
    val timerTextLiveData: LiveData<TimerTextStatus> = _timerTextLiveData

    private val _errorStatusLiveData = savedStateHandle.getLiveData<SmsCodeConfirmationError.State>(
        ERROR_STATUS_KEY)
    val errorTextStatusLiveData: LiveData<SmsCodeConfirmationError.State> = _errorStatusLiveData

    private val _errorEventLiveData = TorvilioMutableLiveData<SmsCodeConfirmationError.Event>()
    val errorEventLiveData: LiveData<SmsCodeConfirmationError.Event> = _errorEventLiveData

    private val _progressBarStatusLiveData = savedStateHandle.getLiveData<ProgressBarStatus>(
        PROGRESS_BAR_STATUS_KEY)
    val progressBarStatusLiveData: LiveData<ProgressBarStatus> = _progressBarStatusLiveData

    private val _snackBarLiveData = TorvilioMutableLiveData<SnackBarData>()
    val snackBarLiveData: LiveData<SnackBarData> = _snackBarLiveData

    private val _clearCodeFormInputLiveData = TorvilioMutableLiveData<Unit>()
    val clearCodeFormInputLiveData: LiveData<Unit> = _clearCodeFormInputLiveData

    /**
     * The flag fields below pick the branch in onCodeTyped and onResendCodeClicked.
     * isChangingPassword is checked before isChangingPhone, so it wins if both are set.
     */
    internal val phoneNumber: String = smsConfirmationFragmentViewData.phoneNumber
    private val linkPhoneType: LinkPhoneType = smsConfirmationFragmentViewData.linkPhoneType
    private val isChangingPhone = smsConfirmationFragmentViewData.isChangingPhone
    private val isChangingPassword = smsConfirmationFragmentViewData.isChangingPassword
    private val oldPhone = smsConfirmationFragmentViewData.oldPhone
    private val isMainPhone = smsConfirmationFragmentViewData.isMainPhone
    private val loginType = smsConfirmationFragmentViewData.loginType

    /**
     * Starts as a plain Job so cancel in onCleared and onCloseDialogClicked has something to act
     * on before startTimer has ever run.
     */
    private var timerJob: Job = Job()

    /**
     * No timer key means a first creation, for example with loginType Email the email title is
     * shown. Any stored timer value, including HideTimer, leads to restoreState instead.
     */
    init {
        if (savedStateHandle.get<Any>(TIMER_TEXT_KEY) == null) {
            val title = when (loginType) {
                LoginType.Email -> resourceManager.getString(R.string.fragment_code_confirmation_code_from_email_title)
                LoginType.Phone, LoginType.Unknown -> resourceManager.getString(R.string.fragment_code_confirmation_code_from_sms_title)
            }
            savedStateHandle.set(TITLE_KEY, title)
            savedStateHandle.set(
                LOGIN_KEY, resourceManager.getString(
                    R.string.fragment_code_confirmation_send_code_fmt, phoneNumber
                )
            )

            // Stores the phone under TEMP_PHONE_NUMBER_KEY, which onCodeTyped needs before it
            // submits anything, and starts the countdown.
            onConfirmationCodeReceived(smsConfirmationFragmentViewData.confirmationCode, phoneNumber)
        } else restoreState(phoneNumber)
    }

    override fun onCleared() {
        super.onCleared()
        timerJob.cancel()
    }

    /**
     * The timer is stopped before the close navigation is emitted.
     */
    fun onCloseDialogClicked() {
        timerJob.cancel()
        _navigationLiveData.value = SmsConfirmationDialogNavigation.CloseSmsConfirmDialog
    }

    /**
     * Example: with a required length of 4, the input "123" is dropped and "1234" is submitted.
     * Nothing is sent if no phone was stored by onConfirmationCodeReceived.
     */
    fun onCodeTyped(typedCode: String) {
        if (!isCorrectCodeLength(typedCode)) {
            return
        }

        val phone = savedStateHandle.get<String>(TEMP_PHONE_NUMBER_KEY) ?: return

        linkToProfile(phone, typedCode)
    }

    /**
     * The password flow resends through the change-password repository, and the phone-change flow
     * goes through the use case and its callbacks. Otherwise the interactor is called on
     * ioContext, and a response without an exception is taken to carry a non-null result.
     */
    fun onResendCodeClicked() {
        when {
            isChangingPassword -> resendForChangePassword()
            isChangingPhone -> requestChangePhoneSms()
            else -> viewModelScope.launch(Dispatchers.Main) {
                val codeAuthInfoResponse = getRequestCodeResponse(
                    phoneNumber, linkPhoneType
                )
                when {
                    codeAuthInfoResponse.exception != null -> handleFailedResponse(codeAuthInfoResponse.exception)
                    else -> handleConfirmationCode(codeAuthInfoResponse.result!!)
                }
            }
        }
    }

    /**
     * Asks the cache delegate to update the user cache when the dialog goes away, whatever the
     * outcome.
     */
    fun onDialogDismiss() {
        updateUserCacheDelegate.updateUserCache()
    }

    /**
     * Invoked by the request-change-phone use case, which requestChangePhoneSms runs on
     * Dispatchers.IO. The phone arguments are ignored, and the work moves to Main because
     * handleConfirmationCode sets LiveData values.
     */
    override fun onRequestChangePhoneSmsSuccess(
        oldPhone: String, newPhone: String, isMainPhone: Boolean, codeAuthInfo: CodeAuthInfo
    ) {
        viewModelScope.launch(Dispatchers.Main) {
            handleConfirmationCode(codeAuthInfo)
        }
    }

    override fun onRequestChangePhoneSmsError(
        exception: Exception, oldPhone: String, newPhone: String, isMainPhone: Boolean
    ) {
        viewModelScope.launch(Dispatchers.Main) {
            handleFailedResponse(exception)
        }
    }

    /**
     * The progress bar shown by confirmChangePhone is hidden here. Navigation waits until the user
     * refresh on ioContext has finished.
     */
    override fun onConfirmChangePhoneSuccess() {
        viewModelScope.launch(Dispatchers.Main) {
            savedStateHandle.set(PROGRESS_BAR_STATUS_KEY, ProgressBarStatus.Hide)
            refreshCurrentUserCache()
            _navigationLiveData.value = SmsConfirmationDialogNavigation.PhoneLinkingResult
        }
    }

    /**
     * The error goes through the same mapping as the link-phone flow, so wrong-code responses
     * reset the input here too.
     */
    override fun onConfirmChangePhoneError(error: Exception) {
        viewModelScope.launch(Dispatchers.Main) {
            savedStateHandle.set(PROGRESS_BAR_STATUS_KEY, ProgressBarStatus.Hide)
            handleException(error)
        }
    }

    /**
     * Rebuilds the code length and restarts the countdown from the cached retry delay. The delay
     * is not reduced by the time spent away, so the countdown begins again from the full value.
     */
    override fun handleCachedAuthInfoRequestSuccess(cachedAuthInfo: CodeAuthInfo?, userLogin: String) {
        // Nothing cached for the login means there is nothing to restore.
        val authInfo = cachedAuthInfo ?: return
        viewModelScope.launch(Dispatchers.Main) {
            presentationConfirmationCode = PresentationConfirmationCode(
                authInfo.codeLength, authInfo.retryAfterSeconds
            )

            startTimer(authInfo.retryAfterSeconds)
        }
    }

    /**
     * When restoring fails, the countdown is hidden, but the required code length stays unset.
     */
    override fun handleCachedAuthInfoRequestError(error: Exception) {
        Logger.e(TAG, error.localizedMessage ?: error.toString())
        viewModelScope.launch(Dispatchers.Main) {
            savedStateHandle.set(TIMER_TEXT_KEY, TimerTextStatus.HideTimer)
        }
    }

    /**
     * In the default branch, the progress bar is hidden before the result is inspected, so it
     * disappears on both success and failure. On success, the analytics event is sent after
     * navigation.
     */
    private fun linkToProfile(phone: String, code: String) {
        when {
            isChangingPassword -> validateCodeForChangingPassword(code)
            isChangingPhone -> confirmChangePhone(code)
            else -> viewModelScope.launch(Dispatchers.Main) {
                savedStateHandle.set(PROGRESS_BAR_STATUS_KEY, ProgressBarStatus.Show)
                val linkPhoneResponse = getLinkPhoneToProfileResponse(
                    phone, code, linkPhoneType
                )
                savedStateHandle.set(PROGRESS_BAR_STATUS_KEY, ProgressBarStatus.Hide)
                val linkPhoneException = linkPhoneResponse.exception
                when {
                    linkPhoneException != null -> handleException(linkPhoneException)
                    else -> {
                        refreshCurrentUserCache()
                        _navigationLiveData.value = SmsConfirmationDialogNavigation.PhoneLinkingResult
                        analyticsFacade.sendEvent("auth_bind_phone_success")
                    }
                }
            }
        }
    }

    /**
     * Compares exact lengths, so longer input is ignored just like shorter input.
     */
    private fun isCorrectCodeLength(typedCode: String): Boolean {
        return presentationConfirmationCode != null  && presentationConfirmationCode!!.requiredCodeLength == typedCode.length
    }

    /**
     * Runs seconds + 1 iterations so that zero is shown too. For example, 3 shows 3, 2 and 1, then
     * the zero step hides the timer, with a one-second delay after each step. A negative value
     * runs no iterations.
     */
    private fun startTimer(seconds: Int) {
        timerJob = viewModelScope.launch(Dispatchers.Main) {
            repeat(seconds + 1) {
                val timeForShow = seconds - it
                showRemainingTime(timeForShow)
                delay(TimeUnit.SECONDS.toMillis(1))
            }
        }
    }

    /**
     * Any value of zero or less hides the timer rather than showing a zero count.
     */
    internal fun showRemainingTime(remainingSeconds: Int) {
        if (remainingSeconds <= 0) {
            savedStateHandle.set(TIMER_TEXT_KEY, TimerTextStatus.HideTimer)

            return
        }

        savedStateHandle.set(
            TIMER_TEXT_KEY,
            TimerTextStatus.ShowTimer(getNextRetryTimeText(remainingSeconds))
        )
    }

    /**
     * The remaining seconds are passed twice: once to pick the plural form and once as the format
     * argument.
     */
    private fun getNextRetryTimeText(remainingSeconds: Int) = resourceManager.getQuantityString(
        R.plurals.fragment_code_confirmation_can_resend_after_fmt, remainingSeconds, remainingSeconds
    )

    /**
     * The phone is stripped to plus and digits before the code request. This cleaning is done only
     * on this request path.
     */
    private suspend fun getRequestCodeResponse(
        phoneNumber: String, linkUseCase: LinkPhoneType
    ): Response<CodeAuthInfo> {
        return withContext(ioContext) {
            phoneConfirmationInteractor.requestCode(getCleanedPhoneNumber(phoneNumber), linkUseCase)
        }
    }

    /**
     * The code length is always updated. If no phone has been stored yet, the method returns
     * before the timer restarts and before the error state is reset.
     */
    private fun handleConfirmationCode(codeAuthInfo: CodeAuthInfo) {
        presentationConfirmationCode = PresentationConfirmationCode(
            codeAuthInfo.codeLength, codeAuthInfo.retryAfterSeconds
        )
        val phone = savedStateHandle.get<String>(TEMP_PHONE_NUMBER_KEY) ?: return

        onConfirmationCodeReceived(presentationConfirmationCode!!, phone)
    }

    /**
     * This failure goes to navigation as an error message, not to a snack bar.
     */
    private fun handleFailedResponse(exception: Exception?) {
        _navigationLiveData.value = SmsConfirmationDialogNavigation.ShowErrorMessage(exception?.message.toString())
    }

    /**
     * Runs the interactor's link request on ioContext and hands its Response back to the
     * main-thread caller.
     */
    private suspend fun getLinkPhoneToProfileResponse(
        phone: String, code: String, linkPhoneType: LinkPhoneType
    ): kz.albevo.network.model.Response<Boolean> {
        return withContext(ioContext) {
            phoneConfirmationInteractor.linkPhoneNumber(phone, code, linkPhoneType)
        }
    }

    /**
     * Example: "+7 (700) 000-00-00" becomes "+77000000000".
     */
    private fun getCleanedPhoneNumber(phone: String) = phone.replace(Regex("[^+0-9]+"), "")

    /**
     * The branches are checked in order. NotFoundError and the socket, DNS and connection errors
     * all produce the same no-connection snack bar, and any other type falls back to its message.
     */
    private fun handleException(exception: Exception) {
        when (exception) {
            is ServerResponseException -> handleServerResponseException(exception)
            is ResponseError.ServerResponseError -> handleServerResponseError(exception)
            is ResponseError.NotFoundError,
            is NoConnectionException,
            is UnknownHostException,
            is SocketTimeoutException,
            is ResponseError.NoConnectionError -> handleNoConnectionException()
            is ChangePhoneException -> handleChangePhoneError(exception)
            else -> handleUnknownException(exception)
        }
    }

    /**
     * apiErrorCode 5 sets the wrong-code state and clears the input. Otherwise, a status other
     * than 500 shows the server message, for example status 400 with code 3. Status 500 shows the
     * generic multi-line activation error instead.
     */
    private fun handleServerResponseException(exception: ServerResponseException) {
        when {
            exception.apiErrorCode == 5 -> {
                savedStateHandle.set(ERROR_STATUS_KEY,
                                     SmsCodeConfirmationError.State.WrongCode(exception.serverMessage))
                _clearCodeFormInputLiveData.value = Unit
            }

            exception.serverStatusCode != 500 -> {
                val snackBarData = createSingleLineSnackBarData(exception.serverMessage)
                _snackBarLiveData.value = snackBarData
            }

            else -> {
                val snackBarData = createMultiLineSnackBarData(
                    resourceManager.getString(R.string.error_activate_title),
                    resourceManager.getString(R.string.error_activate_description)
                )
                _snackBarLiveData.value = snackBarData
            }
        }
    }

    /**
     * Without a message, nothing is shown at all. apiErrorCode 100 is handled as a wrong code and
     * every other code as a snack bar.
     */
    private fun handleServerResponseError(error: ResponseError.ServerResponseError) {
        val message = error.message ?: return
        when (error.apiErrorCode) {
            100 -> {
                savedStateHandle.set(ERROR_STATUS_KEY, SmsCodeConfirmationError.State.WrongCode(message))
                _clearCodeFormInputLiveData.value = Unit
            }

            else -> {
                val snackBarData = createSingleLineSnackBarData(message)
                _snackBarLiveData.value = snackBarData
            }
        }
    }

    /**
     * An ApiError flagged as a wrong code, or carrying code 5, marks the input as wrong. Every
     * other change-phone error gets its text from the error factory.
     */
    private fun handleChangePhoneError(exception: ChangePhoneException) {
        if (exception is ChangePhoneException.ApiError && (exception.isWrongConfirmCode() || exception.code == 5)) {
            savedStateHandle.set(ERROR_STATUS_KEY,
                                 SmsCodeConfirmationError.State.WrongCode(exception.message.orEmpty()))
            _clearCodeFormInputLiveData.value = Unit
        } else {
            val messageText = changePhoneErrorFactory.makeErrorMessage(exception)
            _snackBarLiveData.value = createSingleLineSnackBarData(messageText)
        }
    }

    /**
     * This is the only snack bar built here with the red theme. All the others use the default
     * grey.
     */
    private fun handleNoConnectionException() {
        val title = resourceManager.getString(kz.albevo.custom_snack_bar.R.string.snack_bar_no_connection_error_title)
        _snackBarLiveData.value = createSingleLineSnackBarData(
            title = title, theme = SnackBarColorTheme.Red
        )
    }

    /**
     * Exceptions without a message are dropped silently.
     */
    private fun handleUnknownException(exception: Exception?) {
        exception?.message?.let {
            val snackBarData = createSingleLineSnackBarData(it)
            _snackBarLiveData.value = snackBarData
        }
    }

    /**
     * Forces a fresh user fetch with isCached = false and discards the result. Because it
     * suspends, callers navigate only after the fetch returns.
     */
    private suspend fun refreshCurrentUserCache() {
        withContext(ioContext) {
            userRepository.getCurrentUser(isCached = false)
        }
    }

    /**
     * The progress bar is hidden after either outcome. The request runs on Dispatchers.IO directly
     * rather than on ioContext, and the error payload is cast to Exception before mapping.
     */
    private fun resendForChangePassword() {
        viewModelScope.launch(Dispatchers.Main) {
            savedStateHandle.set(PROGRESS_BAR_STATUS_KEY, ProgressBarStatus.Show)
            when (val response = withContext(Dispatchers.IO) {
                changePasswordRepository.sendCodeToPhoneOrEmail(phoneNumber)
            }) {
                is kz.albevo.sdk.util.model.Response.Success -> handleSuccessResendRequest(response.result)
                is kz.albevo.sdk.util.model.Response.Error -> handleException(response.error as Exception)
            }
            savedStateHandle.set(PROGRESS_BAR_STATUS_KEY, ProgressBarStatus.Hide)
        }
    }

    /**
     * A valid code navigates to password setup, carrying both the code and the isForgotPassword
     * flag from the constructor.
     */
    private fun validateCodeForChangingPassword(code: String) {
        viewModelScope.launch(Dispatchers.Main) {
            savedStateHandle.set(PROGRESS_BAR_STATUS_KEY, ProgressBarStatus.Show)
            when (val response = withContext(Dispatchers.IO) {
                changePasswordRepository.validateSmsCode(code)
            }) {
                is kz.albevo.sdk.util.model.Response.Success -> {
                    val setupPasswordType = SetupPasswordType.SetupAfterAuthByCode(
                        code = code, isForgotPassword = isForgotPassword)
                    _navigationLiveData.value = SmsConfirmationDialogNavigation.SetupPassword(
                        setupPasswordType)
                }

                is kz.albevo.sdk.util.model.Response.Error -> handleException(response.error as Exception)
            }
            savedStateHandle.set(PROGRESS_BAR_STATUS_KEY, ProgressBarStatus.Hide)
        }
    }

    /**
     * Does nothing when oldPhone is null. The use case reports back through
     * onRequestChangePhoneSmsSuccess or onRequestChangePhoneSmsError.
     */
    private fun requestChangePhoneSms() {
        oldPhone?.let {
            viewModelScope.launch(Dispatchers.IO) {
                requestChangePhoneSmsUseCase.execute(
                    oldPhone, phoneNumber, isMainPhone, this@SmsConfirmationDialogViewModel
                )
            }
        }
    }

    /**
     * The progress bar is shown on the calling thread before the launch and is hidden only by the
     * confirm callbacks. A null oldPhone shows nothing and sends nothing.
     */
    private fun confirmChangePhone(code: String) {
        oldPhone?.let {
            savedStateHandle.set(PROGRESS_BAR_STATUS_KEY, ProgressBarStatus.Show)
            viewModelScope.launch(Dispatchers.IO) {
                confirmChangePhoneUseCase.execute(
                    oldPhone, phoneNumber, code, isMainPhone, this@SmsConfirmationDialogViewModel
                )
            }
        }
    }


    /**
     * Maps the repository result to the presentation model and reuses the shared code-received
     * path with the dialog's phone number.
     */
    private fun handleSuccessResendRequest(result: GetInfoAuthResult) {
        val confirmationCode = PresentationConfirmationCode(
            requiredCodeLength = result.codeLength, nextRetrySeconds = result.retryAfterSeconds
        )
        onConfirmationCodeReceived(confirmationCode, phoneNumber)
    }

    /**
     * Called from init as well, so a clear-input signal and a NoError state are emitted as soon as
     * the view model is created. The phone is saved first because later code typing reads it from
     * saved state.
     */
    private fun onConfirmationCodeReceived(confirmationCode: PresentationConfirmationCode,
                                           phone: String) {
        savedStateHandle[TEMP_PHONE_NUMBER_KEY] = phone
        presentationConfirmationCode = confirmationCode
        startTimer(confirmationCode.nextRetrySeconds)

        savedStateHandle.set(ERROR_STATUS_KEY, SmsCodeConfirmationError.State.NoError)
        _clearCodeFormInputLiveData.value = Unit
    }

    /**
     * The use case runs on ioContext, and its result reaches handleCachedAuthInfoRequestSuccess or
     * handleCachedAuthInfoRequestError, which move back to Main.
     */
    private fun restoreState(login: String) {
        viewModelScope.launch(ioContext) {
            getCachedAuthInfoUseCase.execute(login, this@SmsConfirmationDialogViewModel)
        }
    }

    /**
     * Short duration with the white warning icon. Callers override only the title and, for
     * connectivity errors, the theme.
     */
    private fun createSingleLineSnackBarData(
        title: String, theme: SnackBarColorTheme = SnackBarColorTheme.Grey
    ): SingleLineSnackBarData {
        return SingleLineSnackBarData(
            duration = SnackBarDuration.Short, title = title, theme = theme, iconRes = kz.albevo.custom_snack_bar.R.drawable.ic_snack_bar_white_warning)
    }

    /**
     * Used only for the status-500 case, with medium duration and a description line under the
     * title.
     */
    private fun createMultiLineSnackBarData(title: String,
                                            description: String): MultiLineSnackBarData {
        return MultiLineSnackBarData(
            duration = SnackBarDuration.Medium, title = title, theme = SnackBarColorTheme.Grey, iconRes = kz.albevo.custom_snack_bar.R.drawable.ic_snack_bar_white_warning, description = description)
    }
}
