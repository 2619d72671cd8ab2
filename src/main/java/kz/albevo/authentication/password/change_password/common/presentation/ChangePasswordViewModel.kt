/*
 * Starts the Change Password flow: on onStart it loads user info from the repository once, shows
 * progress around the request, and turns the result into either a navigation event or an error
 * message. A successful load records a flag in SavedStateHandle so later onStart calls skip the
 * request.
 */
package kz.albevo.authentication.password.change_password.common.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.authentication.mapper.ResponseErrorMapper
import kz.albevo.authentication.password.change_password.common.domain.ChangePasswordController
import kz.albevo.authentication.password.change_password.common.domain.ChangePasswordRepository
import kz.albevo.authentication.password.change_password.common.domain.model.GetInfoResult
import kz.albevo.authentication.password.change_password.common.presentation.model.ChangePasswordNavigation
import kz.albevo.authentication.password.change_password.setup_password.domain.model.SetupPasswordType
import kz.albevo.authentication.password.change_password.utils.BaseChangePasswordViewModel
import kz.albevo.network.exception.ResponseError
import kz.albevo.sdk.util.model.Response

/**
 * ViewModel that handle entry point of Change Password Flow
 *
 * @param state state of ViewModel
 * @param changePasswordRepository repository of Change Password flow
 * @param responseErrorMapper error mapper
 */
class ChangePasswordViewModel(
    private val state: SavedStateHandle,
    private val changePasswordRepository: ChangePasswordRepository,
    override val responseErrorMapper: ResponseErrorMapper
) : BaseChangePasswordViewModel(
    responseErrorMapper
), ChangePasswordController {

    override fun onStart() {

        viewModelScope.launch(Dispatchers.Main) {
            // The flag is written only on success, so a failed load is retried on the next
            // onStart, while a loaded one is neither fetched nor navigated again.
            if (state.get<Boolean>(IS_DATA_LOADED_KEY) == true)
                return@launch

            _progressLiveData.value = true

            // The request runs on the IO dispatcher and the coroutine resumes on Main, where the
            // LiveData values are set directly.
            val response = withContext(Dispatchers.IO) {
                changePasswordRepository.getInfo()
            }

            when (response) {
                is Response.Success -> {
                    handleSuccessGetInfo(response.result)
                }
                is Response.Error -> {
                    handleFailureGetInfo(response.error)
                }
            }

            // Runs after either branch, so progress is cleared on success and on error.
            _progressLiveData.value = false
        }

    }

    private fun handleSuccessGetInfo(result: GetInfoResult) {

        state[IS_DATA_LOADED_KEY] = true

        // Checks are ordered: an existing password first, then SMS confirmation, else instant
        // setup; for example, no password with SMS required opens code auth with result.phone and
        // isForgotPassword false.
        if (result.userHasPassword) {
            _navigationLiveData.value = ChangePasswordNavigation.AuthByPassword(result)
            return
        }

        if (result.isSmsConfirmationRequired) {
            _navigationLiveData.value =
                ChangePasswordNavigation.AuthByCode(result.phone, false)
            return
        }

        _navigationLiveData.value = ChangePasswordNavigation.SetupPassword(
            SetupPasswordType.SetupPasswordInstantly
        )
    }

    private fun handleFailureGetInfo(error: ResponseError) {
        _messageLiveData.value = error.localizedMessage
    }
}
