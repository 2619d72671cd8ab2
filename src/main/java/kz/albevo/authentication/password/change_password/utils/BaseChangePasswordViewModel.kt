/*
 * Holds the state shared by change-password view models as four LiveData streams: progress,
 * message, navigation and snack bar. Each stream has a protected mutable backing field that
 * subclasses write to and a public read-only view that observers subscribe to. Failed requests go
 * through handleFailureRequest, which uses the injected mapper to turn them into snack-bar data.
 */
package kz.albevo.authentication.password.change_password.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.authentication.mapper.ResponseErrorMapper
import kz.albevo.authentication.password.change_password.common.presentation.model.ChangePasswordNavigation
import kz.albevo.custom_snack_bar.model.SnackBarData
import kz.albevo.network.exception.ResponseError

open class BaseChangePasswordViewModel(
        protected open val responseErrorMapper: ResponseErrorMapper
) : ViewModel() {

    protected val _progressLiveData = TorvilioMutableLiveData<Boolean>()
    val progressLiveData: LiveData<Boolean> = _progressLiveData

    protected val _messageLiveData = TorvilioMutableLiveData<String>()
    val messageLiveData: LiveData<String> = _messageLiveData

    protected val _navigationLiveData = TorvilioMutableLiveData<ChangePasswordNavigation>()
    val navigationLiveData: LiveData<ChangePasswordNavigation> = _navigationLiveData

    protected val _snackBarLiveData = TorvilioMutableLiveData<SnackBarData>()
    val snackBarLiveData: LiveData<SnackBarData> = _snackBarLiveData

    /**
     * Maps the error with responseErrorMapper and sets the result directly as the snack-bar value,
     * replacing any earlier one.
     */
    protected fun handleFailureRequest(error: ResponseError) {
        _snackBarLiveData.value = responseErrorMapper.map(error)
    }
}
