/*
 * Drives the password-change step that sends a confirmation code to the phone. onStart publishes
 * two titles: the phone-formatted prompt and a toolbar title. onGetCodeClicked calls the
 * repository on the IO dispatcher with a safety token and keeps the progress flag raised until the
 * reply is handled. A successful reply leads to one of two outcomes: a reCAPTCHA request on
 * runUserCheckSafetyLiveData, or navigation to the code confirmation screen. Error replies go to
 * the base class's handleFailureRequest, and the verification-failure callbacks either show a
 * message or ask for the code again.
 */
package kz.albevo.authentication.password.change_password.auth_by_code.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.authentication.R
import kz.albevo.authentication.analytics.AuthSafetyAnalyticsFacade
import kz.albevo.authentication.domain.model.LinkPhoneType
import kz.albevo.authentication.domain.model.SafetyTokenData
import kz.albevo.authentication.domain.model.SafetyType
import kz.albevo.authentication.mapper.ResponseErrorMapper
import kz.albevo.authentication.password.change_password.auth_by_code.domain.AuthBySmsController
import kz.albevo.authentication.password.change_password.common.domain.ChangePasswordRepository
import kz.albevo.authentication.password.change_password.common.domain.model.GetInfoAuthResult
import kz.albevo.authentication.password.change_password.common.presentation.model.ChangePasswordNavigation
import kz.albevo.authentication.password.change_password.utils.BaseChangePasswordViewModel
import kz.albevo.authentication.presentation.smsconfirmationrouter.SmsConfirmationFragmentViewData
import kz.albevo.authentication.sms.model.PresentationConfirmationCode
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.model.Response

/**
 * isForgotPassword picks the toolbar title and is passed on to the confirmation screen, which is
 * opened as a password change.
 */
internal class AuthByCodeViewModel(
    private val isForgotPassword: Boolean,
    private val phone: String,
    private val changePasswordRepository: ChangePasswordRepository,
    private val authSafetyAnalyticsFacade: AuthSafetyAnalyticsFacade,
    private val resourceManager: ResourceManager,
    override val responseErrorMapper: ResponseErrorMapper
) : BaseChangePasswordViewModel(responseErrorMapper), AuthBySmsController {

    /**
     * Holds the send-code prompt with the phone number filled in; it is set only in onStart.
     */
    private val _titleLiveData = TorvilioMutableLiveData<String>()
    val titleLiveData: LiveData<String> = _titleLiveData

    private val _toolbarTitleLiveData = TorvilioMutableLiveData<String>()
    val toolbarTitleLiveData: LiveData<String> = _toolbarTitleLiveData

    /**
     * The only value pushed here is SafetyType.Recaptcha, emitted when the server reply demands a
     * captcha instead of opening the code screen.
     */
    private val _runUserCheckSafetyLiveData = TorvilioMutableLiveData<SafetyType>()
    val runUserCheckSafetyLiveData: LiveData<SafetyType> = _runUserCheckSafetyLiveData

    /**
     * Both title values stay empty until this runs.
     */
    override fun onStart() {
        _titleLiveData.value =
            resourceManager.getString(R.string.fragment_auth_by_code_send_code_by_phone_fmt, phone)

        val titleId = if (isForgotPassword) {
            R.string.change_password_change_password
        } else {
            R.string.change_password_setup_password
        }

        _toolbarTitleLiveData.value = resourceManager.getString(titleId)
    }

    /**
     * Only forwards the type to analytics and changes no state.
     */
    fun onVerificationStart(safetyType: SafetyType) =
        authSafetyAnalyticsFacade.sendStartSafetyInChangePasswordEvent(safetyType)

    /**
     * The coroutine runs on Main so the LiveData value setters are called there, and only the
     * repository call moves to IO. Progress is cleared after either branch, and also when the
     * response is neither Success nor Error.
     */
    override fun onGetCodeClicked(safetyToken: SafetyTokenData) {
        viewModelScope.launch(Dispatchers.Main) {
            _progressLiveData.value = true

            val response = withContext(Dispatchers.IO) {
                changePasswordRepository.sendCodeToPhoneOrEmail(phone, safetyToken)
            }

            if (response is Response.Success) {
                handleSuccessRequest(response.result, safetyToken)
            } else if (response is Response.Error) {
                handleFailureRequest(response.error)
            }

            _progressLiveData.value = false
        }
    }

    /**
     * Shows a no-connection message and lowers the progress flag.
     */
    override fun onConnectionVerificationFailed() {
        _messageLiveData.value = resourceManager.getString(R.string.error_no_connection)
        _progressLiveData.value = false
    }

    override fun onHiddenCheckVerificationFailed() {
        // Request the code again with the controller's default safety token
        onGetCodeClicked()
    }

    /**
     * Reports the missing reCAPTCHA key as a message and lowers the progress flag.
     */
    override fun onRecaptchaVerificationFailed() {
        _messageLiveData.value =
            resourceManager.getString(R.string.error_not_found_key_for_recaptcha)
        _progressLiveData.value = false
    }

    /**
     * captchaRequired takes precedence over the code details: when it is true, nothing navigates
     * and no success event is sent.
     */
    private fun handleSuccessRequest(authInfo: GetInfoAuthResult, safetyToken: SafetyTokenData) {
        if (authInfo.captchaRequired) {
            handleCaptchaException()
        } else {
            // The server values are copied unchanged; for example, codeLength 4 and
            // retryAfterSeconds 60 become requiredCodeLength 4 and nextRetrySeconds 60.
            val codeParams = PresentationConfirmationCode(
                requiredCodeLength = authInfo.codeLength,
                nextRetrySeconds = authInfo.retryAfterSeconds
            )

            // On this path linkPhoneType is always CodeAuth and isChangingPassword is always true.
            val confirmationViewData = SmsConfirmationFragmentViewData(
                phoneNumber = phone,
                linkPhoneType = LinkPhoneType.CodeAuth,
                confirmationCode = codeParams,
                isChangingPassword = true,
                isForgotPassword = isForgotPassword
            )


            _navigationLiveData.value = ChangePasswordNavigation.CodeConfirmation(
                confirmationViewData
            )

            // The success event is sent after navigation is posted, and only when no captcha was
            // required.
            authSafetyAnalyticsFacade.sendServerResponseSuccessSafetyInChangePasswordEvent(safetyToken)
        }
    }

    private fun handleCaptchaException() {
        _runUserCheckSafetyLiveData.value = SafetyType.Recaptcha
    }

}
