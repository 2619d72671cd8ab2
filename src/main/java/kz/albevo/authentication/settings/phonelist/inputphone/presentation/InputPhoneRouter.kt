/*
 * Builds the input-phone bottom sheet and hands it the phone being replaced through its argument
 * Bundle.
 */
package kz.albevo.authentication.settings.phonelist.inputphone.presentation

import android.os.Bundle
import kz.albevo.authentication.settings.phonelist.presentation.model.PhoneViewData
import kz.albevo.kolesadesign.utils.base.ExpandedBottomSheetDialogFragment

class InputPhoneRouter {

    fun createInputPhoneDialogFragment(oldPhoneNumber: PhoneViewData.Number): ExpandedBottomSheetDialogFragment {
        val fragment = InputPhoneDialog()
        val bundle = Bundle().apply {
            // PhoneViewData.Number must be Serializable for putSerializable, and it is stored
            // under OLD_PHONE_NUMBER_KEY.
            putSerializable(OLD_PHONE_NUMBER_KEY, oldPhoneNumber)
        }
        fragment.arguments = bundle
        return fragment
    }

}
