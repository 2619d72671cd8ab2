/*
 * Checks the phone number typed while posting an advert, asks the interactor for an SMS code, and
 * reports each outcome through read-only LiveData: validation errors, progress, general errors,
 * and the Authentication data for the next confirmation step. onPhoneConfirmClick starts this
 * path. onSmsConfirmedSuccess is for after the code has been confirmed, and publishes a signed-in
 * event to the shared cabinet observable.
 */
package kz.dalbebex.post.presentation.contacts.presentation.add

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kz.albevo.authentication.domain.PhoneConfirmationInteractor
import kz.albevo.authentication.sms.model.Authentication
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R
import kz.dalbebex.advert.create.domain.analytics.CreateAdvertEventLogger
import kz.dalbebex.analytics.domain.UserPropertySender
import kz.dalbebex.cabinet.CabinetAuthObservable
import kz.dalbebex.utils.Event
import kz.dalbebex.utils.Util

/**
 * Lengths up to and including this count as empty. For example, length 2 gives the empty-field
 * error, length 5 the invalid-phone error, and length 11 passes.
 */
private const val EMPTY_FIELD_LENGTH = 2

private const val CORRECT_FIELD_LENGTH = 11

private const val PHONE_EVENT_SCREEN = "phone"

class PostAdvertAddContactsViewModel(
    private val phoneConfirmationInteractor: PhoneConfirmationInteractor,
    private val cabinetAuthObservable: CabinetAuthObservable,
    private val userPropertySender: UserPropertySender,
    private val resourceManager: ResourceManager,
    private val createAdvertEventLogger: CreateAdvertEventLogger
) : ViewModel() {

    private val _phoneValidationError = MutableLiveData<String>()
    val phoneValidationError: LiveData<String> get() = _phoneValidationError

    private val _authentication = MutableLiveData<Authentication>()
    val authentication: LiveData<Authentication> get() = _authentication

    private val _progressBarVisibility = MutableLiveData<Boolean>()
    val progressBarVisibility: LiveData<Boolean> get() = _progressBarVisibility

    private val _errorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String> get() = _errorMessage

    fun onPhoneConfirmClick(phone: String) {
        createAdvertEventLogger.sendAdvertConfirmPhoneEvent()
        when {
            // The empty check must come before the too-short check, because every empty-length
            // input is also shorter than 11. requestSmsCode runs only when neither case picks an
            // error id.
            phone.length <= EMPTY_FIELD_LENGTH -> R.string.phone_number_empty_error
            phone.length < CORRECT_FIELD_LENGTH -> R.string.layout_auth_email_invalid_phone
            else -> null
        }?.also { errorMessageId ->
            resourceManager.getString(errorMessageId).also { errorMessage ->
                _phoneValidationError.value = errorMessage
                // Only the first 100 characters of the message are logged.
                createAdvertEventLogger.sendValidationErrorEvent(PHONE_EVENT_SCREEN, errorMessage.take(100))
            }
        } ?: requestSmsCode(phone)
    }

    fun onSmsConfirmedSuccess() {
        createAdvertEventLogger.sendAdvertPhoneAddSuccess()
        userPropertySender.sendUserProperty()

        // LiveData value assignment must run on the main thread.
        cabinetAuthObservable.authLiveData.value = Event(true)
    }

    private fun requestSmsCode(phone: String) {
        viewModelScope.launch {
            // The connection check comes before the progress bar is shown, so going offline never
            // leaves a spinner visible.
            if (!Util.isOnline()) {
                _errorMessage.apply {
                    value = resourceManager.getString(R.string.error_no_internet_connection)
                }
                return@launch
            }
            _progressBarVisibility.value = true
            val isShowPhoneButtonVisible = true
            // Only the interactor call runs on the IO dispatcher. The LiveData writes around it
            // resume on viewModelScope's main dispatcher.
            val responseDto = withContext(Dispatchers.IO) {
                phoneConfirmationInteractor.requestAuthenticationCode(phone, isRegistration = false, isShowPhoneButtonEnabled = isShowPhoneButtonVisible)
            }
            _progressBarVisibility.value = false

            if (!responseDto.isSuccess) {
                // The posted message is null when a failed response carries no exception.
                _errorMessage.value = responseDto.exception?.message
                return@launch
            }
            // A successful response with a null result emits nothing.
            responseDto.result?.also { result ->
                createAdvertEventLogger.sendAdvertPhoneCodeEvent()
                _authentication.value = Authentication(
                    phone,
                    result.loginType,
                    result.codeLength,
                    result.retryAfterSeconds,
                    isRegistration = true
                )
            }
        }
    }
}
