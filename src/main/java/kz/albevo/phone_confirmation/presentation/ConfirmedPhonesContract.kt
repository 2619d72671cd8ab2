/*
 * Declares the two sides of the confirmed-phones screen: a Controller that receives start,
 * dialog-result and adapter events, and a LiveDataProvider that exposes the streams the view
 * observes for progress, the phone list, dialogs, removal prompts and toasts.
 */
package kz.albevo.phone_confirmation.presentation

import androidx.lifecycle.LiveData
import kz.albevo.phone_confirmation.presentation.adapter.ConfirmedPhonesAdapterCallback
import kz.albevo.phone_confirmation.presentation.model.ConfirmedPhonesViewData
import kz.albevo.phone_confirmation.presentation.model.PhoneConfirmationType
import kz.albevo.phone_confirmation.presentation.model.RemoveNumberConfirmationState

interface ConfirmedPhonesContract {

    /**
     * Adapter row callbacks reach the controller through this interface too, since it extends
     * ConfirmedPhonesAdapterCallback.
     */
    interface Controller : ConfirmedPhonesAdapterCallback {

        fun onStart()

        fun onPhoneConfirmedSuccessfully()

        fun onRemovePhoneNumberConfirmed()

        fun onRemovePhoneNumberDenied()
    }

    interface LiveDataProvider {

        val progressVisibilityLiveData: LiveData<Boolean>

        val confirmedPhonesLiveData: LiveData<List<ConfirmedPhonesViewData>>

        val openInputPhoneDialogLiveData: LiveData<PhoneConfirmationType>

        val confirmRemoveNumberLiveData: LiveData<RemoveNumberConfirmationState>

        val toastMessageLiveData: LiveData<String>
    }
}
