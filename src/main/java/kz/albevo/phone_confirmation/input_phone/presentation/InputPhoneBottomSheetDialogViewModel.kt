/*
 * Drives the phone-input bottom sheet: it takes the number the user enters, asks for an SMS code,
 * and publishes the sheet's title, its state and an "open SMS confirmation" event through
 * LiveData. onContinueClick sets Loading, then picks a path by phoneConfirmationType. AddNumber
 * calls PhoneConfirmationInteractor directly and reads its response. ChangeMainNumber runs
 * RequestChangePhoneSmsUseCase, which reports back through the onRequestChangePhoneSms* presenter
 * callbacks. Both paths end in Ready plus a ConfirmSmsViewData, or in an Error text. A
 * subscription to closePhoneConfirmationObservable, made in init and removed in onCleared, moves
 * the state to Dismissed when the flow is closed elsewhere.
 */
package kz.albevo.phone_confirmation.input_phone.presentation

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.authentication.domain.PhoneConfirmationInteractor
import kz.albevo.authentication.domain.exception.InvalidInputException
import kz.albevo.authentication.domain.model.CodeAuthInfo
import kz.albevo.authentication.settings.phonelist.domain.error.ChangePhoneException
import kz.albevo.authentication.settings.phonelist.domain.usecase.RequestChangePhoneSmsPresenter
import kz.albevo.authentication.settings.phonelist.domain.usecase.RequestChangePhoneSmsUseCase
import kz.albevo.authentication.settings.phonelist.presentation.ChangePhoneErrorFactory
import kz.albevo.authentication.sms.PhoneNumberUtils
import kz.albevo.network.exception.NoConnectionException
import kz.albevo.network.exception.ServerResponseException
import kz.albevo.phone_confirmation.R
import kz.albevo.phone_confirmation.confirm_sms.presentation.model.ConfirmSmsViewData
import kz.albevo.phone_confirmation.input_phone.presentation.model.InputPhoneState
import kz.albevo.phone_confirmation.presentation.model.PhoneConfirmationType
import kz.albevo.sdk.mvvm.CoroutineViewModel
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.observer.Observable
import kz.albevo.sdk.util.observer.Observer

private val TAG = Logger.makeLogTag("InputPhoneBottomSheetDialogViewModel")

internal class InputPhoneBottomSheetDialogViewModel(
    override val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO,
    private val phoneConfirmationInteractor: PhoneConfirmationInteractor,
    private val resourceManager: ResourceManager,
    private val requestChangePhoneSmsUseCase: RequestChangePhoneSmsUseCase,
    private val changePhoneErrorFactory: ChangePhoneErrorFactory,
    private val phoneNumberUtils: PhoneNumberUtils,
    private val customDialogTitle: String?,
    private val phoneConfirmationType: PhoneConfirmationType,
    private val closePhoneConfirmationObservable: Observable<Unit>
) : CoroutineViewModel(),
    InputPhoneContract.LiveDataProvider,
    InputPhoneContract.Controller,
    RequestChangePhoneSmsPresenter {

    // Each time a code is sent, this emits the code length, the retry delay and the number to
    // show. The sheet's view opens the SMS screen from it.
    private val openSmsConfirmationLiveData = TorvilioMutableLiveData<ConfirmSmsViewData>()
    private val stateLiveData = TorvilioMutableLiveData<InputPhoneState>()
    private val dialogTitleLiveData = TorvilioMutableLiveData<String>()
    // Kept in a field so that onCleared unsubscribes the same instance that init subscribed. It is
    // declared above init because property initializers and init blocks run in declaration order.
    private val closePhoneConfirmationObserver = getClosePhoneConfirmationObserver()

    // dialogTitleLiveData and the observer are declared above, so both already exist when this
    // block uses them.
    init {
        setDialogTitle()
        closePhoneConfirmationObservable.subscribe(closePhoneConfirmationObserver)
    }


    // Without this call the observable would keep a reference to the cleared view model and could
    // still write Dismissed into its LiveData.
    override fun onCleared() {
        closePhoneConfirmationObservable.unsubscribe(closePhoneConfirmationObserver)
    }

    override fun getOpenSmsConfirmationLiveData(): LiveData<ConfirmSmsViewData> =
        openSmsConfirmationLiveData

    override fun getStateLiveData(): LiveData<InputPhoneState> = stateLiveData

    override fun getDialogTitleLiveData(): LiveData<String> = dialogTitleLiveData

    // Loading is set synchronously, before any request starts. Each branch later replaces it with
    // Ready or Error.
    override fun onContinueClick(phoneNumber: String) {
        stateLiveData.value = InputPhoneState.Loading

        when (phoneConfirmationType) {
            is PhoneConfirmationType.AddNumber -> addNumber(phoneNumber)
            is PhoneConfirmationType.ChangeMainNumber -> changeMainPhone(phoneNumber)
        }
    }

    override fun onRequestChangePhoneSmsSuccess(
        oldPhone: String,
        newPhone: String,
        isMainPhone: Boolean,
        codeAuthInfo: CodeAuthInfo
    ) {
        // Setting LiveData.value needs the main thread. This callback can be reached from the
        // ioContext coroutine started in changeMainPhone, so the updates run in a coroutine
        // launched without that context.
        launch {
            stateLiveData.value = InputPhoneState.Ready
            openSmsConfirmationLiveData.value = ConfirmSmsViewData(
                codeAuthInfo.codeLength,
                codeAuthInfo.retryAfterSeconds,
                newPhone
            )
        }
    }

    // A ChangePhoneException gets the domain-specific handling below. Any other exception is
    // turned into a generic message by getExceptionText and is logged.
    override fun onRequestChangePhoneSmsError(
        exception: Exception,
        oldPhone: String,
        newPhone: String,
        isMainPhone: Boolean
    ) {
        launch {
            if (exception is ChangePhoneException) {
                handleChangePhoneError(exception, newPhone)
            } else {
                stateLiveData.value = InputPhoneState.Error(getExceptionText(exception))
                Logger.e(TAG, "Can't request change phone sms", exception)
            }
        }
    }

    private fun setDialogTitle() {
        // A null, empty or blank custom title, for example "  ", falls back to the default
        // resource title. A title like "Add phone" is used as it is.
        dialogTitleLiveData.value = customDialogTitle.takeIf { !it.isNullOrBlank() }
            ?: resourceManager.getString(R.string.bottom_sheet_input_phone_title)
    }

    private fun changeMainPhone(number: String) {
        // The safe cast keeps this method from running under the wrong confirmation type.
        // onContinueClick already dispatches by type, so in practice it always matches.
        val changeMainPhoneConfirmationType = phoneConfirmationType as? PhoneConfirmationType.ChangeMainNumber
            ?: return

        // The number is passed exactly as typed; only addNumber cleans it. The result comes back
        // through the presenter callbacks, not as a return value.
        launch(ioContext) {
            requestChangePhoneSmsUseCase.execute(
                oldPhone = changeMainPhoneConfirmationType.oldPhone,
                newPhone = number,
                isMainPhone = true,
                presenter = this@InputPhoneBottomSheetDialogViewModel
            )
        }
    }

    private fun addNumber(phoneNumber: String) {
        val addNumberConfirmationType = phoneConfirmationType as? PhoneConfirmationType.AddNumber
            ?: return

        launch {
            // Only the request runs on ioContext. The code after withContext resumes in the
            // launching coroutine, where LiveData can be set.
            val response = withContext(ioContext) {
                with(addNumberConfirmationType) {
                    phoneConfirmationInteractor.requestCode(
                        phoneNumber = phoneNumberUtils.clean(phoneNumber),
                        linkUseCase = linkPhoneType
                    )
                }
            }
            if (response.isSuccess) {
                // A success response is expected to carry a result, hence the non-null assertion.
                handleSuccessRequestCode(response.result!!, phoneNumber)
            } else {
                stateLiveData.value = InputPhoneState.Error(getExceptionText(response.exception))
            }
        }
    }

    private fun handleSuccessRequestCode(result: CodeAuthInfo, phoneNumber: String) {
        stateLiveData.value = InputPhoneState.Ready
        openSmsConfirmationLiveData.value = ConfirmSmsViewData(
            result.codeLength,
            result.retryAfterSeconds,
            phoneNumber
        )
    }

    @VisibleForTesting
    internal fun getExceptionText(exception: Exception?): String = when (exception) {
        is ServerResponseException -> exception.serverMessage
        is NoConnectionException,
        is UnknownHostException,
        is TimeoutException -> resourceManager.getString(R.string.phone_confirmation_error_no_internet_connection)
        is InvalidInputException -> exception.message
        else -> exception?.message
            ?: resourceManager.getString(kz.albevo.authentication.R.string.error_server_request_error)
    }

    @VisibleForTesting
    internal fun handleChangePhoneError(exception: ChangePhoneException, newPhone: String) {
        with(exception) {
            // If the API reports that a code was already sent, this is treated like success and
            // the SMS screen opens with the code info from the error.
            if (this is ChangePhoneException.ApiError && isAlreadySentCode()) {
                // If that error carries no code info, the method returns without touching the
                // state, so it stays at Loading.
                val codeAuthInfo = codeAuthInfo ?: return
                stateLiveData.value = InputPhoneState.Ready
                openSmsConfirmationLiveData.value =
                    ConfirmSmsViewData(codeAuthInfo.codeLength, codeAuthInfo.retryAfterSeconds, newPhone)
            } else {
                val errorMessage = changePhoneErrorFactory.makeErrorMessage(this)
                stateLiveData.value = InputPhoneState.Error(errorMessage)
            }
        }
    }

    private fun getClosePhoneConfirmationObserver() = object : Observer<Unit> {
        override fun notify(data: Unit) {
            // Any notification dismisses the sheet, whatever state it is in.
            stateLiveData.value = InputPhoneState.Dismissed
        }
    }
}
