/*
 * Drives the SMS code confirmation sheet for two flows, adding a number and changing the main
 * number, and exposes progress, error, timer and success state as LiveData. Typed codes and resend
 * taps arrive through the Controller methods and are dispatched by PhoneConfirmationType. The add
 * flow calls the interactor directly and handles the response inline. The change flow runs use
 * cases on ioContext that report back through the presenter callbacks, and those callbacks move
 * the LiveData writes back onto the ViewModel scope. The resend countdown is written into
 * SavedStateHandle, so it survives recreation, and on recreation it is restarted from cached auth
 * info.
 */
package kz.albevo.phone_confirmation.confirm_sms.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.authentication.domain.GetCachedAuthInfoUseCase
import kz.albevo.authentication.domain.PhoneConfirmationInteractor
import kz.albevo.authentication.domain.UpdateUserCacheDelegate
import kz.albevo.authentication.domain.UserRepository
import kz.albevo.authentication.domain.exception.InvalidInputException
import kz.albevo.authentication.domain.model.CodeAuthInfo
import kz.albevo.authentication.domain.presenter.GetCachedAuthInfoPresenter
import kz.albevo.authentication.presentation.ProgressBarStatus
import kz.albevo.authentication.presentation.SmsCodeConfirmationError
import kz.albevo.authentication.presentation.TimerTextStatus
import kz.albevo.authentication.settings.phonelist.domain.usecase.ConfirmChangePhonePresenter
import kz.albevo.authentication.settings.phonelist.domain.usecase.ConfirmChangePhoneUseCase
import kz.albevo.authentication.settings.phonelist.domain.usecase.RequestChangePhoneSmsPresenter
import kz.albevo.authentication.settings.phonelist.domain.usecase.RequestChangePhoneSmsUseCase
import kz.albevo.authentication.sms.PhoneNumberUtils
import kz.albevo.network.exception.NoConnectionException
import kz.albevo.network.exception.ServerResponseException
import kz.albevo.phone_confirmation.R
import kz.albevo.phone_confirmation.confirm_sms.presentation.model.ConfirmSmsViewData
import kz.albevo.phone_confirmation.presentation.model.PhoneConfirmationType
import kz.albevo.sdk.mvvm.CoroutineViewModel
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.observer.Observable

/**
 * The key serves both for the SavedStateHandle entry and for the LiveData obtained from it, so
 * writing to the handle under this key updates timer observers.
 */
private const val TIMER_TEXT_STATUS_KEY = "timer_text_status_key"

internal val TAG = Logger.makeLogTag("ConfirmSmsBottomSheetViewModel")
private const val AUTH_BIND_PHONE_SUCCESS = "auth_bind_phone_success"

internal class ConfirmSmsBottomSheetViewModel(
    override val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO,
    private val savedStateHandle: SavedStateHandle,
    private val resourceManager: ResourceManager,
    internal val confirmationData: ConfirmSmsViewData,
    private val confirmChangePhoneUseCase: ConfirmChangePhoneUseCase,
    private val getCachedAuthInfoUseCase: GetCachedAuthInfoUseCase,
    private val errorFactory: ConfirmSmsErrorFactory,
    internal val phoneConfirmationType: PhoneConfirmationType,
    internal val phoneConfirmationInteractor: PhoneConfirmationInteractor,
    internal val phoneNumberUtils: PhoneNumberUtils,
    private val requestChangePhoneSmsUseCase: RequestChangePhoneSmsUseCase,
    private val userRepository: UserRepository,
    private val updateUserCacheDelegate: UpdateUserCacheDelegate,
    private val analyticsFacade: AnalyticsFacade,
    private val closePhoneConfirmationObservable: Observable<Unit>
) : CoroutineViewModel(),
    ConfirmSmsContract.LiveDataProvider,
    ConfirmSmsContract.Controller,
    ConfirmChangePhonePresenter,
    RequestChangePhoneSmsPresenter,
    GetCachedAuthInfoPresenter {

    /**
     * Holds the countdown coroutine started by the most recent startTimer call.
     */
    private var timerJob: Job? = null
    /**
     * Because this LiveData comes from SavedStateHandle.getLiveData, every savedStateHandle.set
     * under the same key reaches observers and is kept in the saved state.
     */
    private val mutableTimerTextStatusLiveData: MutableLiveData<TimerTextStatus> = savedStateHandle.getLiveData(TIMER_TEXT_STATUS_KEY)

    private val mutableErrorStatusLiveData = TorvilioMutableLiveData<SmsCodeConfirmationError>()
    private val mutableProgressBarStatusLiveData = TorvilioMutableLiveData<ProgressBarStatus>()
    private val successConfirmationLivaData = TorvilioMutableLiveData<Unit>()

    init {
        // A saved timer status means the screen was recreated, so the retry info is taken from the cache
        if (savedStateHandle.get<Any>(TIMER_TEXT_STATUS_KEY) == null) {
            startTimer(confirmationData.retryAfterSeconds)
        } else {
            restoreState(confirmationData.phoneNumber)
        }
    }

    // ConfirmSmsContract.LiveDataProvider
    override val timerTextStatusLiveData: LiveData<TimerTextStatus> = mutableTimerTextStatusLiveData
    override val errorStatusLiveData: LiveData<SmsCodeConfirmationError> = mutableErrorStatusLiveData
    override val progressBarStatusLiveData: LiveData<ProgressBarStatus> = mutableProgressBarStatusLiveData
    override val successConfirmationLiveData: LiveData<Unit> = successConfirmationLivaData

    // ConfirmChangePhonePresenter
    override fun onConfirmChangePhoneSuccess() {
        // Called from the IO coroutine in confirmChangeMainNumber. The launch runs the progress
        // and success updates on the ViewModel's scope instead of the calling thread.
        launch {
            mutableProgressBarStatusLiveData.value = ProgressBarStatus.Hide
            handleSuccessfulPhoneConfirmation()
        }
    }
    /**
     * The exception is turned into a WrongCode state or a RequestFailed event by errorFactory.
     */
    override fun onConfirmChangePhoneError(error: Exception) {
        launch {
            mutableProgressBarStatusLiveData.value = ProgressBarStatus.Hide
            mutableErrorStatusLiveData.value = errorFactory.getError(error)
        }
    }

    // RequestChangePhoneSmsPresenter
    override fun onRequestChangePhoneSmsSuccess(oldPhone: String, newPhone: String, isMainPhone: Boolean, codeAuthInfo: CodeAuthInfo) {
        // A successful resend restarts the countdown from the delay the server returned for the
        // new code.
        launch {
            mutableProgressBarStatusLiveData.value = ProgressBarStatus.Hide
            startTimer(codeAuthInfo.retryAfterSeconds)
        }
    }
    /**
     * Resend failures always surface as a RequestFailed event whose text comes from
     * getExceptionText, never as a WrongCode state.
     */
    override fun onRequestChangePhoneSmsError(
        exception: Exception,
        oldPhone: String,
        newPhone: String,
        isMainPhone: Boolean
    ) {
        launch {
            mutableProgressBarStatusLiveData.value = ProgressBarStatus.Hide
            mutableErrorStatusLiveData.value = SmsCodeConfirmationError.Event.RequestFailed(
                exception.getExceptionText()
            )
        }
    }

    // ConfirmSmsContract.Controller
    override fun onCodeTyped(code: String) {
        // Partial input is ignored. For example, with codeLength 4, "123" returns here and "1234"
        // is submitted, and each complete code sends its own request.
        if (code.length != confirmationData.codeLength) {
            return
        }

        // Confirmation types other than these two do nothing on a complete code.
        if (phoneConfirmationType is PhoneConfirmationType.AddNumber) {
            confirmAddNumber(code)
        } else if (phoneConfirmationType is PhoneConfirmationType.ChangeMainNumber) {
            confirmChangeMainNumber(code)
        }
    }

    override fun onResendCodeClicked() {
        // Progress is shown before dispatching, and each resend helper also shows it itself.
        mutableProgressBarStatusLiveData.value = ProgressBarStatus.Show

        if (phoneConfirmationType is PhoneConfirmationType.AddNumber) {
            resendCodeForAddNumber()
        } else if (phoneConfirmationType is PhoneConfirmationType.ChangeMainNumber) {
            resendCodeForChangeMainNumber()
        }
    }

    override fun onCloseClicked() {
        // Closing is broadcast through the shared observable, which is also posted after a
        // successful confirmation.
        closePhoneConfirmationObservable.post(Unit)
    }

    override fun handleCachedAuthInfoRequestSuccess(cachedAuthInfo: CodeAuthInfo?, userLogin: String) {
        // The UI context is set explicitly because this callback arrives from the IO launch in
        // restoreState. Without cached info there is no countdown to restart.
        val authInfo = cachedAuthInfo ?: return
        launch(uiContext) {
            startTimer(authInfo.retryAfterSeconds)
        }
    }

    override fun handleCachedAuthInfoRequestError(exception: Exception) {
        // When localizedMessage is null, the log falls back to the exception's toString.
        Logger.e(TAG, exception.localizedMessage ?: exception.toString())

        launch(uiContext) {
            // With no cached retry info the remaining delay is unknown, so the timer text is
            // hidden instead of staying at the saved value.
            savedStateHandle.set(TIMER_TEXT_STATUS_KEY, TimerTextStatus.HideTimer)
        }
    }

    // Private

    internal fun startTimer(secondsCount: Int) {
        // Sets the status once per second from secondsCount down to 0. For example, 3 shows texts
        // for 3, 2 and 1 and then hides the timer at 0. A negative count makes an empty range, so
        // nothing is written.
        timerJob = launch {
            for (i in secondsCount downTo 0) {
                setUpResendCodeTimer(i)

                delay(TimeUnit.SECONDS.toMillis(1))
            }
        }
    }

    internal fun setUpResendCodeTimer(retryAfterSeconds: Int) {
        // Zero or less hides the timer. Otherwise the count is passed both as the plural quantity
        // and as the format argument.
        if (retryAfterSeconds <= 0) {
            savedStateHandle.set(TIMER_TEXT_STATUS_KEY, TimerTextStatus.HideTimer)
            return
        }

        val timerText = resourceManager.getQuantityString(
            R.plurals.bottom_sheet_confirm_sms_can_resend_after_fmt,
            retryAfterSeconds,
            retryAfterSeconds
        )
        savedStateHandle.set(TIMER_TEXT_STATUS_KEY, TimerTextStatus.ShowTimer(timerText))
    }

    private fun confirmAddNumber(code: String) {
        // Checking the type again lets the compiler smart-cast it, which gives access to
        // linkPhoneType below.
        if (phoneConfirmationType !is PhoneConfirmationType.AddNumber) {
            return
        }

        mutableProgressBarStatusLiveData.value = ProgressBarStatus.Show
        launch {
            // Only the interactor call runs on ioContext. The LiveData writes after it happen back
            // in the launched coroutine's context.
            val response =  withContext(ioContext) {
                phoneConfirmationInteractor.linkPhoneNumber(
                    phoneNumber = phoneNumberUtils.clean(confirmationData.phoneNumber),
                    code = code,
                    linkUseCase = phoneConfirmationType.linkPhoneType
                )
            }

            mutableProgressBarStatusLiveData.value = ProgressBarStatus.Hide

            // A null exception in the response means the link succeeded. Only then are the
            // analytics event and the success handling run.
            val error = response.exception
            if (error != null) {
                mutableErrorStatusLiveData.value = errorFactory.getError(error)
            } else {
                analyticsFacade.sendEvent("auth_bind_phone_success")
                handleSuccessfulPhoneConfirmation()
            }
        }
    }

    private fun confirmChangeMainNumber(code: String) {
        // Checking the type again smart-casts it to ChangeMainNumber, which supplies oldPhone.
        if (phoneConfirmationType !is PhoneConfirmationType.ChangeMainNumber) {
            return
        }

        mutableProgressBarStatusLiveData.value = ProgressBarStatus.Show
        // The outcome comes back through onConfirmChangePhoneSuccess or onConfirmChangePhoneError,
        // and those callbacks hide the progress shown above.
        launch(ioContext) {
            confirmChangePhoneUseCase.execute(
                oldPhone = phoneConfirmationType.oldPhone,
                newPhone = confirmationData.phoneNumber,
                code = code,
                isMainPhone = true,
                presenter = this@ConfirmSmsBottomSheetViewModel
            )
        }
    }

    private fun resendCodeForAddNumber() {
        if (phoneConfirmationType !is PhoneConfirmationType.AddNumber) {
            return
        }

        mutableProgressBarStatusLiveData.value = ProgressBarStatus.Show

        launch(ioContext) {
            val response = phoneConfirmationInteractor.requestCode(
                phoneNumber = phoneNumberUtils.clean(confirmationData.phoneNumber),
                linkUseCase = phoneConfirmationType.linkPhoneType
            )

            withContext(uiContext) {
                if (response.isSuccess) {
                    // The non-null assertion relies on a successful response always carrying a
                    // result.
                    startTimer(response.result!!.retryAfterSeconds)
                } else {
                    // On failure the response exception may be null, and getExceptionText then
                    // returns the generic server error text.
                    mutableErrorStatusLiveData.value = SmsCodeConfirmationError.Event.RequestFailed(response.exception.getExceptionText())
                }

                // Progress is hidden after both the success branch and the failure branch.
                mutableProgressBarStatusLiveData.value = ProgressBarStatus.Hide
            }
        }
    }

    private fun resendCodeForChangeMainNumber() {
        if (phoneConfirmationType !is PhoneConfirmationType.ChangeMainNumber) {
            return
        }

        mutableProgressBarStatusLiveData.value = ProgressBarStatus.Show

        // The resend result comes back through onRequestChangePhoneSmsSuccess or
        // onRequestChangePhoneSmsError, and both hide the progress.
        launch(ioContext) {
            requestChangePhoneSmsUseCase.execute(
                oldPhone = phoneConfirmationType.oldPhone,
                newPhone = confirmationData.phoneNumber,
                isMainPhone = true,
                presenter = this@ConfirmSmsBottomSheetViewModel
            )
        }
    }

    /**
     * Maps an exception to user-facing text. Network failures give the no-connection text, and
     * server or input exceptions give their own message. Any other exception gives its message,
     * and a null receiver or a null message gives the generic server request error text.
     */
    internal fun Exception?.getExceptionText(): String {
        val exception = this

        return when (exception) {
            is NoConnectionException,
            is UnknownHostException,
            is TimeoutException -> resourceManager.getString(R.string.phone_confirmation_error_no_internet_connection)
            is ServerResponseException -> exception.serverMessage
            is InvalidInputException -> exception.message
            else -> exception?.message ?: resourceManager.getString(kz.albevo.authentication.R.string.error_server_request_error)
        }
    }

    /**
     * The user is refreshed before success is signalled, and the close signal is posted last,
     * after the user cache update.
     */
    private suspend fun handleSuccessfulPhoneConfirmation() {
        refreshCurrentUserCache()

        successConfirmationLivaData.value = Unit

        updateUserCacheDelegate.updateUserCache()
        closePhoneConfirmationObservable.post(Unit)
    }

    private suspend fun refreshCurrentUserCache() {
        withContext(ioContext) {
            // The returned user is discarded. The call is made only for its effect of fetching the
            // current user.
            userRepository.getCurrentUser(false)
        }
    }

    private fun restoreState(phoneNumber: String) {
        // The cached info for this number is delivered through handleCachedAuthInfoRequestSuccess
        // or handleCachedAuthInfoRequestError.
        launch(ioContext) {
            getCachedAuthInfoUseCase.execute(phoneNumber, this@ConfirmSmsBottomSheetViewModel)
        }
    }
}
