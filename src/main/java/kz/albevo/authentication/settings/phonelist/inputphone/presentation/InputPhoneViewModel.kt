/*
 * Drives the screen where a user enters a replacement phone number. onContinueClick sets Loading
 * and runs RequestChangePhoneSmsUseCase on ioContext, passing the view model itself as presenter.
 * The use case answers through onRequestChangePhoneSmsSuccess or onRequestChangePhoneSmsError.
 * Both answers write to two LiveData streams: stateLiveData for Loading, Ready or Error, and
 * navigationLiveData for moving to SMS confirmation. A ChangePhoneException with an already-sent
 * code still leads to confirmation, other ChangePhoneExceptions get their text from
 * ChangePhoneErrorFactory, and any other exception gets a connection or unknown-error string.
 */
package kz.albevo.authentication.settings.phonelist.inputphone.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.net.ConnectException
import java.net.UnknownHostException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.authentication.domain.model.CodeAuthInfo
import kz.albevo.authentication.domain.model.LinkPhoneType
import kz.albevo.authentication.settings.phonelist.domain.error.ChangePhoneException
import kz.albevo.authentication.settings.phonelist.domain.usecase.RequestChangePhoneSmsPresenter
import kz.albevo.authentication.settings.phonelist.domain.usecase.RequestChangePhoneSmsUseCase
import kz.albevo.authentication.settings.phonelist.inputphone.presentation.model.InputPhoneNavigation
import kz.albevo.authentication.settings.phonelist.inputphone.presentation.model.InputPhoneState
import kz.albevo.authentication.settings.phonelist.presentation.ChangePhoneErrorFactory
import kz.albevo.authentication.settings.phonelist.presentation.model.PhoneViewData
import kz.albevo.network.exception.NoConnectionException
import kz.albevo.sdk.mvvm.CoroutineViewModel
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.domain.global.application.ResourceManager

internal val TAG = Logger.makeLogTag("InputPhoneViewModel")

/**
 * ioContext and uiContext are constructor parameters with Dispatchers defaults, so another
 * dispatcher can be passed in their place.
 */
internal class InputPhoneViewModel(
    private val oldPhone: PhoneViewData.Number,
    private val requestChangePhoneSmsUseCase: RequestChangePhoneSmsUseCase,
    private val resourceManager: ResourceManager,
    private val changePhoneErrorFactory: ChangePhoneErrorFactory,
    private val ioContext: CoroutineContext = Dispatchers.IO,
    override val uiContext: CoroutineContext = Dispatchers.Main
) : CoroutineViewModel(),
    RequestChangePhoneSmsPresenter {

    private val _navigationLiveData: MutableLiveData<InputPhoneNavigation> = TorvilioMutableLiveData()
    val navigationLiveData: LiveData<InputPhoneNavigation>
        get() = _navigationLiveData

    private val _stateLiveData: MutableLiveData<InputPhoneState> = TorvilioMutableLiveData()
    val stateLiveData: LiveData<InputPhoneState>
        get() = _stateLiveData

    fun onContinueClick(text: String) {
        requestChangePhoneSms(text)
    }

    override fun onRequestChangePhoneSmsSuccess(
        oldPhone: String,
        newPhone: String,
        isMainPhone: Boolean,
        codeAuthInfo: CodeAuthInfo
    ) {
        // The writes go through launch in the view model's own context, not the ioContext
        // coroutine that ran the use case; uiContext defaults to Dispatchers.Main.
        launch {
            // Ready is set before the navigation event so the screen leaves Loading.
            _stateLiveData.value = InputPhoneState.Ready
            _navigationLiveData.value = InputPhoneNavigation.SmsConfirm(
                codeAuthInfo,
                LinkPhoneType.Settings,
                newPhone,
                oldPhone,
                isMainPhone
            )
        }
    }

    override fun onRequestChangePhoneSmsError(
        exception: Exception,
        oldPhone: String,
        newPhone: String,
        isMainPhone: Boolean
    ) {
        launch {
            // Only ChangePhoneException carries API details; every other exception is mapped by
            // its type in getExceptionText.
            if (exception is ChangePhoneException) {
                handleChangePhoneError(
                    exception = exception,
                    oldPhone = oldPhone,
                    newPhone = newPhone,
                    isMainPhone = isMainPhone
                )
            } else {
                _stateLiveData.value = InputPhoneState.Error(getExceptionText(exception))
                Logger.e(TAG, "Can't request change phone sms", exception)
            }
        }
    }

    private fun requestChangePhoneSms(number: String) {
        // Loading is set on the calling thread before the coroutine starts, so the screen shows it
        // before the request runs.
        _stateLiveData.value = InputPhoneState.Loading
        launch(ioContext) {
            // The old number and its main flag come from the oldPhone given at construction; the
            // entered text is passed unchanged as newPhone.
            requestChangePhoneSmsUseCase.execute(
                oldPhone = oldPhone.phone.phoneNumber,
                newPhone = number,
                isMainPhone = oldPhone.isMain,
                presenter = this@InputPhoneViewModel
            )
        }
    }

    private fun handleChangePhoneError(
        exception: ChangePhoneException,
        oldPhone: String,
        newPhone: String,
        isMainPhone: Boolean
    ) {
        // A code was already sent earlier: go straight to the confirmation screen
        if (exception is ChangePhoneException.ApiError && exception.isAlreadySentCode()) {
            // Without codeAuthInfo there is nothing to open confirmation with, so the method
            // returns and neither LiveData is written.
            val codeAuthInfo = exception.codeAuthInfo ?: return
            _stateLiveData.value = InputPhoneState.Ready
            _navigationLiveData.value = InputPhoneNavigation.SmsConfirm(
                codeAuthInfo,
                LinkPhoneType.Settings,
                newPhone,
                oldPhone,
                isMainPhone
            )
        } else {
            // Any other API error, or any other ChangePhoneException subtype, is turned into a
            // message by ChangePhoneErrorFactory.
            val message = changePhoneErrorFactory.makeErrorMessage(exception)
            _stateLiveData.value = InputPhoneState.Error(message)
        }
    }

    private fun getExceptionText(exception: Exception): String {
        // For example, an UnknownHostException, a ConnectException or a NoConnectionException all
        // give error_no_connection, while an IllegalStateException falls to error_unknown.
        return when (exception) {
            is UnknownHostException -> {
                resourceManager.getString(kz.albevo.authentication.R.string.error_no_connection)
            }
            is ConnectException -> {
                resourceManager.getString(kz.albevo.authentication.R.string.error_no_connection)
            }
            is NoConnectionException -> {
                resourceManager.getString(kz.albevo.authentication.R.string.error_no_connection)
            }
            else -> {
                resourceManager.getString(kz.albevo.authentication.R.string.error_unknown)
            }
        }
    }

}
