/*
 * Holds the account-removal screen's checkbox state and a signal to open the confirmation dialog,
 * and sends an analytics event whenever that signal is raised.
 */
package kz.albevo.account.remove.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import kz.albevo.account.remove.domain.analytics.AccountRemoveAnalyticsFacade
import kz.albevo.archextension.TorvilioMutableLiveData

private const val KEY_IS_CHECKED = "key_is_checked"

class AccountRemoveViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val accountRemoveAnalyticsFacade: AccountRemoveAnalyticsFacade
) : ViewModel() {

    /**
     * Backed by the saved-state handle with a default of false, so the checkbox value survives
     * recreation; onCheckBoxClicked writes through the handle, not through this field.
     */
    private val _isCheckBoxCheckedLiveData: MutableLiveData<Boolean> = savedStateHandle.getLiveData(KEY_IS_CHECKED, false)
    val isCheckBoxCheckedLiveData: LiveData<Boolean>
        @JvmName("getIsCheckBoxCheckedLiveData")
        get() = _isCheckBoxCheckedLiveData

    private val _openConfirmationDialog: TorvilioMutableLiveData<Unit> = TorvilioMutableLiveData()

    val openConfirmationDialogLiveData: LiveData<Unit>
        get() = _openConfirmationDialog

    fun onConfirmationButtonClicked() {
        _openConfirmationDialog.value = Unit
        accountRemoveAnalyticsFacade.sendAccountRemoveWarningClickEvent()
    }

    fun onCheckBoxClicked(isChecked: Boolean) {
        savedStateHandle.set(KEY_IS_CHECKED, isChecked)
    }
}
