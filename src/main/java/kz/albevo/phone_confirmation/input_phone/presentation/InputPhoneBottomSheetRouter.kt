/*
 * Creates the phone-input bottom sheet and passes it the confirmation type and an optional custom
 * title as fragment arguments.
 */
package kz.albevo.phone_confirmation.input_phone.presentation

import android.os.Bundle
import kz.albevo.kolesadesign.utils.base.ExpandedBottomSheetDialogFragment
import kz.albevo.phone_confirmation.presentation.model.PhoneConfirmationType

class InputPhoneBottomSheetRouter {

  fun createInputPhoneDialogFragment(
    phoneConfirmationType: PhoneConfirmationType,
    customDialogTitle: String? = null
  ): ExpandedBottomSheetDialogFragment {
    val inputPhoneDialog = InputPhoneBottomSheetDialog()

    val bundle = Bundle()
    // A null title is stored as null. The view model later falls back to the default title when
    // the value is null or blank.
    bundle.putString(KEY_DIALOG_TITLE, customDialogTitle)
    // The onboarding dialog reads the type under this same key, and putSerializable requires
    // PhoneConfirmationType to be Serializable.
    bundle.putSerializable("PHONE_CONFIRMATION_TYPE", phoneConfirmationType)
    inputPhoneDialog.arguments = bundle

    return inputPhoneDialog
  }
}
