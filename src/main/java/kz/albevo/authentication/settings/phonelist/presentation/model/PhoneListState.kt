/*
 * Phone list render states: loaded rows, no rows, or a failure; the first two also say whether
 * adding is allowed.
 */
package kz.albevo.authentication.settings.phonelist.presentation.model

sealed class PhoneListState {

    data class PhoneList(

        val phoneList: List<PhoneViewData>,

        val allowAddPhone: Boolean

    ) : PhoneListState()

    data class Empty(

        val allowAddPhone: Boolean

    ) : PhoneListState()

    data class Error(

        val exception: Exception

    ) : PhoneListState()
}
