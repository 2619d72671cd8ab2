/*
 * Splits the edit-advert contacts screen into read-only LiveData streams that the view observes
 * and a Controller with the single submit action the view calls.
 */
package kz.dalbebex.advert.edit.presentation.contacts

import androidx.lifecycle.LiveData
import kz.albevo.postadvert.domain.model.PhoneData

interface EditAdvertContactsContract {

    interface LiveDataProvider {

        val validationSuccessEventLiveData: LiveData<Unit>

        val isPhoneSelectedLiveData: LiveData<Boolean>

        val selectedPhoneDataListLiveData: LiveData<List<PhoneData>>

        val agentInfoLiveData: LiveData<String>
    }

    interface Controller {

        fun onSubmitClicked()
    }
}
