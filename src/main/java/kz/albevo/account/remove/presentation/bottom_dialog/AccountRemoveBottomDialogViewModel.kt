/*
 * Runs account removal off the main thread and exposes loading, error and success state to a
 * bottom dialog as LiveData. removeAccount sends a confirm-click analytics event and then runs the
 * use case on ioContext. It passes the view model itself as the presenter, so the use case reports
 * back through onSuccess or onError.
 */
package kz.albevo.account.remove.presentation.bottom_dialog

import androidx.lifecycle.LiveData
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kz.albevo.account.remove.domain.analytics.AccountRemoveAnalyticsFacade
import kz.albevo.account.remove.domain.presenter.AccountRemovePresenter
import kz.albevo.account.remove.domain.usecase.AccountRemoveUseCase
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.sdk.mvvm.CoroutineViewModel

class AccountRemoveBottomDialogViewModel(
    private val accountRemoveUseCase: AccountRemoveUseCase,
    private val accountRemoveAnalyticsFacade: AccountRemoveAnalyticsFacade,
    private val ioContext: CoroutineContext = Dispatchers.IO,
    override val uiContext: CoroutineContext = Dispatchers.Main
) : CoroutineViewModel(), AccountRemovePresenter {

    private val isLoading = TorvilioMutableLiveData<Boolean>()
    private val showError = TorvilioMutableLiveData<String>()
    private val success = TorvilioMutableLiveData<Unit>()

    /**
     * Sends the success analytics event before posting Unit to observers.
     */
    override fun onSuccess() {
        accountRemoveAnalyticsFacade.sendAccountRemoveSuccessEvent()
        success.postValue(Unit)
    }

    override fun onError(error: String) {
        showError.postValue(error)
    }

    val isLoadingLiveData: LiveData<Boolean>
        get() = isLoading

    val showErrorLiveData: LiveData<String>
        get() = showError

    val onSuccessLiveData: LiveData<Unit>
        get() = success

    fun removeAccount() {
        accountRemoveAnalyticsFacade.sendAccountRemoveConfirmClickEvent()
        launch(ioContext) {
            // postValue rather than setValue is used because this block runs on ioContext, not the
            // main thread.
            isLoading.postValue(true)
            accountRemoveUseCase.execute(this@AccountRemoveBottomDialogViewModel)
            // Cleared only after execute returns, so loading stays true for the whole use case
            // call.
            isLoading.postValue(false)
        }
    }
}
