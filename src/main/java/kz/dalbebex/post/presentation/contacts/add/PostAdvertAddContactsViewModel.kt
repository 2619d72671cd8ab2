/*
 * Validates a phone number, requests an SMS authentication code and reports the outcome to the
 * fragment through LiveData. onPhoneConfirmClick cleans and checks the number, then either
 * publishes a validation error or starts requestSmsCode. requestSmsCode toggles the progress flag
 * around an IO call and publishes either an error message or an Authentication. After the SMS
 * dialog succeeds, onSmsConfirmedSuccess logs analytics and sets Event(true) on the cabinet auth
 * LiveData.
 */
package kz.dalbebex.post.presentation.contacts.add

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.authentication.domain.PhoneConfirmationInteractor
import kz.albevo.authentication.sms.PhoneNumberUtils
import kz.albevo.authentication.sms.model.Authentication
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R
import kz.dalbebex.advert.create.domain.analytics.CreateAdvertEventLogger
import kz.dalbebex.analytics.domain.UserPropertySender
import kz.dalbebex.cabinet.CabinetAuthObservable
import kz.dalbebex.post.domain.LocalAdvertRepository
import kz.dalbebex.post.domain.PostAdvertRepository
import kz.dalbebex.utils.Event
import kz.dalbebex.utils.Util

/**
 * These limits apply to the cleaned number: 2 or fewer characters counts as empty, 3 to 10 as
 * invalid, and 11 or more passes.
 */
private const val CORRECT_FIELD_LENGTH = 11
private const val EMPTY_FIELD_LENGTH = 2
private const val PHONE_EVENT_SCREEN = "phone"

internal class PostAdvertAddContactsViewModel(
    private val phoneConfirmationInteractor: PhoneConfirmationInteractor,
    private val cabinetAuthObservable: CabinetAuthObservable,
    private val userPropertySender: UserPropertySender,
    private val resourceManager: ResourceManager,
    private val createAdvertEventLogger: CreateAdvertEventLogger,
    private val phoneNumberUtils: PhoneNumberUtils,
    private val localAdvertRepository: LocalAdvertRepository,
    private val postAdvertRepository: PostAdvertRepository
) : ViewModel() {

    private val _phoneValidationError = MutableLiveData<String>()
    val phoneValidationError: LiveData<String> = _phoneValidationError

    private val _authentication = MutableLiveData<Authentication>()
    val authentication: LiveData<Authentication> = _authentication

    private val _progressBarVisibility = MutableLiveData<Boolean>()
    val progressBarVisibility: LiveData<Boolean> = _progressBarVisibility

    /**
     * Nullable because a failed response may carry no exception message; the fragment hides its
     * error view on null.
     */
    private val _errorMessage = MutableLiveData<String?>()
    val errorMessage: LiveData<String?> = _errorMessage

    fun onPhoneConfirmClick(phone: String) {
        val cleanPhone = phoneNumberUtils.clean(phone)

        // Logged before validation, so every click is counted, including clicks that end in a
        // validation error.
        createAdvertEventLogger.sendAdvertConfirmPhoneEvent()

        // For example, a cleaned length of 2 gives the empty error, 10 gives the invalid error,
        // and 11 gives null and goes on to the SMS request.
        val phoneErrorId = when {
            cleanPhone.length <= EMPTY_FIELD_LENGTH -> R.string.phone_number_empty_error
            cleanPhone.length < CORRECT_FIELD_LENGTH -> R.string.auth_phone_number_invalid
            else -> null
        }

        when {
            phoneErrorId != null -> {
                val error = resourceManager.getString(phoneErrorId)
                _phoneValidationError.value = error
                // The error text sent to analytics is cut to its first 100 characters.
                createAdvertEventLogger.sendValidationErrorEvent(
                    eventScreen = PHONE_EVENT_SCREEN,
                    errorDescription = error.take(100)
                )
            }
            else -> requestSmsCode(cleanPhone)
        }
    }

    fun onSmsConfirmedSuccess() {
        // The photo count sent with the success event is looked up by the category saved in the
        // local advert repository.
        val photoCount = postAdvertRepository.getPhotoCountByCategoryId(localAdvertRepository.getCategoryId())
        createAdvertEventLogger.sendAdvertPhoneAddSuccess(photoCount)
        userPropertySender.sendUserProperty()
        cabinetAuthObservable.authLiveData.value = Event(true)
    }

    private fun requestSmsCode(phone: String) {
        viewModelScope.launch {
            // The offline check runs before the progress flag is raised, so an offline click shows
            // only the error message.
            if (!Util.isOnline()) {
                _errorMessage.value =
                    resourceManager.getString(R.string.error_no_internet_connection)
                return@launch
            }

            _progressBarVisibility.value = true
            // The request runs on the IO dispatcher, and the coroutine then resumes on the main
            // thread of viewModelScope, where the LiveData values below are set.
            val response = withContext(Dispatchers.IO) {
                phoneConfirmationInteractor
                    .requestAuthenticationCode(phone, false, true)
            }
            // Progress is hidden before the response is checked, so it is cleared on both success
            // and failure.
            _progressBarVisibility.value = false

            if (!response.isSuccess()) {
                _errorMessage.value = response.exception?.message
                return@launch
            }

            // A successful response with a null result ends here without any message or
            // authentication.
            val authInfo = response.result ?: return@launch

            createAdvertEventLogger.sendAdvertPhoneCodeEvent()

            // login carries the cleaned phone; the code length and retry delay come from the
            // response.
            _authentication.value = Authentication(
                login = phone,
                loginType = authInfo.loginType,
                requiredCodeLength = authInfo.codeLength,
                nextRetrySeconds = authInfo.retryAfterSeconds,
                isCodeAuth = true
            )
        }
    }
}
