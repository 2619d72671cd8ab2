/*
 * Defines the contract between the phone-list screen and its view model. The view forwards user
 * events through Controller, which also takes list-item and bottom-menu clicks. The view observes
 * four LiveData streams, for list state, removal confirmation, messages and navigation.
 */
package kz.albevo.authentication.settings.phonelist.presentation

import androidx.lifecycle.LiveData
import kz.albevo.authentication.settings.phonelist.presentation.model.PhoneListNavigation
import kz.albevo.authentication.settings.phonelist.presentation.model.PhoneListState
import kz.albevo.authentication.settings.phonelist.presentation.model.PhoneViewData
import kz.albevo.authentication.settings.phonelist.presentation.model.RemoveNumberConfirmationState
import kz.albevo.kolesadesign.dialog.bottom_menu.BottomMenuListener

internal interface PhoneListContract {

    interface Controller : AdapterClickListener, BottomMenuListener {
        fun onStart()

        fun onRetryClick()

        fun onRemovePhoneNumberConfirmed()

        fun onRemovePhoneNumberDenied()

        fun onHomeClicked()

        /**
         * Receives the outcome of SMS confirmation; false means it did not succeed.
         */
        fun onSmsConfirmed(isResultSuccess: Boolean)
    }

    interface LiveDataProvider {
        val phoneListLiveData: LiveData<PhoneListState>

        val confirmRemoveNumberLiveData: LiveData<RemoveNumberConfirmationState>

        val messageLiveData: LiveData<String>

        val navigationLiveData: LiveData<PhoneListNavigation>
    }

    /**
     * Item-level clicks that the list adapter passes on with the tapped number.
     */
    interface AdapterClickListener {
        fun onItemClick(item: PhoneViewData.Number)

        fun onRemoveNumberClick(item: PhoneViewData.Number)
    }
}
