/*
 * Stores the thread id and source screen given at start, and turns each user action into a
 * navigation event, plus a callback report for more-info and phone taps. Close only emits
 * CloseDialog. More-info and phone taps emit their event first and then report, using the stored
 * values. If onStart has not run, those reports carry null.
 */
package kz.albevo.fraud.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.fraud.presentation.model.FraudMessageDialogNavigation
import kz.albevo.fraud.presentation.model.FraudMessageDialogSourceScreen

class FraudMessageBottomSheetDialogViewModel(
    private val fraudMessageBottomSheetCallback: FraudMessageBottomSheetCallback,
) : ViewModel() {

    private var threadId: String? = null
    private var sourceScreen: FraudMessageDialogSourceScreen? = null

    private val navigation: TorvilioMutableLiveData<FraudMessageDialogNavigation> =
        TorvilioMutableLiveData()

    /**
     * Exposed read-only, so only this class posts events.
     */
    val navigationLiveData: LiveData<FraudMessageDialogNavigation> get() = navigation

    fun onStart(
        threadId: String?,
        sourceScreen: FraudMessageDialogSourceScreen?,
    ) {
        this.threadId = threadId
        this.sourceScreen = sourceScreen
        this.fraudMessageBottomSheetCallback.onStart(sourceScreen)
    }

    fun onCloseClicked() {
        navigation.value = FraudMessageDialogNavigation.CloseDialog
    }

    fun onMoreInfoClicked() {
        navigation.value = FraudMessageDialogNavigation.OpenMoreInfo
        this.fraudMessageBottomSheetCallback.onMoreInfoClick(sourceScreen)
    }

    fun onPhoneClicked(phone: String, advertId: Long?) {
        navigation.value = FraudMessageDialogNavigation.OpenDialer(phone)
        this.fraudMessageBottomSheetCallback.onPhoneClick(sourceScreen, threadId, advertId)
    }
}
