/*
 * Declares the edit-advert screen contract. LiveDataProvider lists the observable state: progress,
 * navigation, editing and header flags, submit text, edit errors and payment view data. Controller
 * lists the events a view sends back. EditAdvertAddressFragment uses Controller to report Next
 * clicks, validation failures and header visibility changes around the map screen.
 */
package kz.dalbebex.advert.edit.presentation

import androidx.lifecycle.LiveData
import kz.dalbebex.advert.create.presentation.CreateAdvertError
import kz.dalbebex.advert.edit.presentation.model.EditAdvertNavigation
import kz.dalbebex.payment.model.SuccessPaymentData
import kz.dalbebex.payment.view.PaymentScreenViewData

interface EditAdvertContract {

    interface LiveDataProvider {
        val progressLiveData: LiveData<Int>
        val navigationLiveData: LiveData<EditAdvertNavigation>
        val isEditingAdvertLiveData: LiveData<Boolean>
        val isHeaderVisibleLiveData: LiveData<Boolean>
        val submitTextLiveData: LiveData<String?>
        val editErrorLiveData: LiveData<CreateAdvertError>
        val paymentScreenViewDataLiveData: LiveData<PaymentScreenViewData>
    }

    interface Controller {
        fun onCurrentScreenClosed()
        fun onNextClicked()
        fun onSubmitClicked()
        fun onRestorePaymentSuccess(successPaymentData: SuccessPaymentData)
        fun onRestorePaymentFailure()
        fun onParameterValidationFailed(errorDescription: String?)
        fun onNewScreenOpened()
        fun changeHeaderVisibility(isVisible: Boolean)
    }
}
