package kz.albevo.authentication.presentation

import androidx.fragment.app.DialogFragment
import kz.albevo.phone_confirmation.input_phone.presentation.InputPhoneBottomSheetRouter
import kz.albevo.phone_confirmation.presentation.model.PhoneConfirmationType

/**
 * Opens the phone input dialog to replace the main phone number [phone] with another one.
 */
class ChangePhoneBottomSheetDialogRouter {

    fun createDialog(phone: String): DialogFragment =
        InputPhoneBottomSheetRouter().createInputPhoneDialogFragment(
            PhoneConfirmationType.ChangeMainNumber(oldPhone = phone)
        )
}
