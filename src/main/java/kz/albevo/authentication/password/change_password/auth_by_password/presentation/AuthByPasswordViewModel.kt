/*
 * Backs the screen that checks the user's current password before a new one is set. Typed text
 * goes through a conflated actor, which stores the latest value and clears any shown error once
 * that value is non-blank. onNextClicked sends the stored value to the repository for validation
 * and, on success, navigates to password setup carrying that password. The empty-password error is
 * mirrored into SavedStateHandle, so onStart can show it again after the view model is recreated.
 * onStart also publishes whether the forgot-password action is available, which follows
 * infoResult.userHasPhone.
 */
package kz.albevo.authentication.password.change_password.auth_by_password.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.authentication.R
import kz.albevo.authentication.mapper.ResponseErrorMapper
import kz.albevo.authentication.password.change_password.auth_by_password.domain.AuthByPasswordController
import kz.albevo.authentication.password.change_password.common.domain.ChangePasswordRepository
import kz.albevo.authentication.password.change_password.common.domain.model.GetInfoResult
import kz.albevo.authentication.password.change_password.common.presentation.model.ChangePasswordNavigation
import kz.albevo.authentication.password.change_password.setup_password.domain.model.SetupPasswordType
import kz.albevo.authentication.password.change_password.utils.BaseChangePasswordViewModel
import kz.albevo.authentication.password.presentation.BasePasswordSettingsViewModel
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.model.Response

/**
 * SavedStateHandle key for the current error text: onNextClicked writes it, the input actor clears
 * it to null, and onStart reads it back.
 */
private const val CURRENT_PASSWORD_ERROR_STATE_KEY = "current_password_error_state"

internal class AuthByPasswordViewModel(
    private val state: SavedStateHandle,
    private val infoResult: GetInfoResult,
    private val changePasswordRepository: ChangePasswordRepository,
    private val resourceManager: ResourceManager,
    override val responseErrorMapper: ResponseErrorMapper
) : BaseChangePasswordViewModel(responseErrorMapper),
    AuthByPasswordController,
    BasePasswordSettingsViewModel {

    /**
     * With CONFLATED capacity, keystrokes that arrive before the loop takes the next element
     * replace one another, so currentPassword ends up with the newest text. Because of the lazy
     * delegate, the actor starts with the first typed value.
     */
    private val currentPasswordInputActor: SendChannel<String> by lazy {
        viewModelScope.actor<String>(capacity = Channel.CONFLATED) {
            for (typedPassword in channel) {
                currentPassword = typedPassword
                currentPassword?.let {
                    if (it.isNotBlank()) {
                        // Only non-blank input clears the error, so typing spaces leaves an
                        // existing message visible. postValue is used because this runs inside the
                        // actor coroutine.
                        state[CURRENT_PASSWORD_ERROR_STATE_KEY] = null
                        _currentPasswordErrorMessageLiveData.postValue(null)
                    }
                }
            }
        }
    }

    /**
     * Stays null until the first value is typed; onNextClicked treats both null and "" as empty.
     */
    private var currentPassword: String? = null

    private val _currentPasswordErrorMessageLiveData = MutableLiveData<String?>()
    val currentPasswordErrorMessageLiveData: LiveData<String?> = _currentPasswordErrorMessageLiveData

    private val _forgotPasswordAvailabilityLiveData = MutableLiveData<Boolean>()
    val forgotPasswordAvailabilityLiveData: LiveData<Boolean> = _forgotPasswordAvailabilityLiveData

    override fun onStart() {
        _forgotPasswordAvailabilityLiveData.value = infoResult.userHasPhone
        state.get<String>(CURRENT_PASSWORD_ERROR_STATE_KEY)?.let {
            _currentPasswordErrorMessageLiveData.value = it
        }
    }

    override fun onForgotPasswordClicked() {
        // Without a phone on the account this call does nothing, matching the availability flag
        // published in onStart.
        if (infoResult.userHasPhone) {
            _navigationLiveData.postValue(
                ChangePasswordNavigation.AuthByCode(
                    phone = infoResult.phone,
                    isForgotPassword = true
                )
            )
        }
    }

    override fun onNewPasswordTyped(newPassword: String) {
        // trySend on a conflated channel does not suspend, and its result is not checked.
        currentPasswordInputActor.trySend(newPassword)
    }

    override fun onNewPasswordFocused() = Unit

    override fun onNextClicked() {
        // For example, null or "" shows the local error without a request, while "   " is not
        // empty and goes on to validation.
        if (currentPassword.isNullOrEmpty()) {
            resourceManager.getString(R.string.fragment_auth_by_password_password_cannot_be_empty_error).also {
                _currentPasswordErrorMessageLiveData.value = it
                state[CURRENT_PASSWORD_ERROR_STATE_KEY] = it
            }
        } else {
            // Launching on Main lets the LiveData values be set directly, and the repository call
            // itself runs on the IO dispatcher.
            viewModelScope.launch(Dispatchers.Main) {
                _progressLiveData.value = true
                val validateOldPasswordResponse = withContext(Dispatchers.IO) {
                    changePasswordRepository.validateOldPassword(currentPassword!!)
                }
                when (validateOldPasswordResponse) {
                    is Response.Success -> {
                        handleSuccessValidateOldPassword()
                    }
                    is Response.Error -> {
                        handleFailureRequest(validateOldPasswordResponse.error)
                    }
                }
                _progressLiveData.value = false
            }
        }
    }

    /**
     * Reads currentPassword after validation succeeds and passes it inside
     * SetupAfterAuthByPassword, so the setup step receives the old password.
     */
    private fun handleSuccessValidateOldPassword() {
        currentPassword?.let { currentPassword ->
            _navigationLiveData.value = ChangePasswordNavigation.SetupPassword(
                SetupPasswordType.SetupAfterAuthByPassword(currentPassword)
            )
        }
    }

}
