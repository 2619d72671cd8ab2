/*
 * Splits the phone-input sheet's contract in two: user input goes into Controller, and observable
 * outputs come out of LiveDataProvider. InputPhoneBottomSheetDialogViewModel implements both.
 */
package kz.albevo.phone_confirmation.input_phone.presentation

import androidx.lifecycle.LiveData
import kz.albevo.phone_confirmation.confirm_sms.presentation.model.ConfirmSmsViewData
import kz.albevo.phone_confirmation.input_phone.presentation.model.InputPhoneState

interface InputPhoneContract {
  interface Controller {
    fun onContinueClick(phoneNumber: String)
  }

  interface LiveDataProvider {
    fun getDialogTitleLiveData(): LiveData<String>
    fun getStateLiveData(): LiveData<InputPhoneState>
    fun getOpenSmsConfirmationLiveData(): LiveData<ConfirmSmsViewData>
  }
}
