/*
 * Builds the onboarding bottom sheet and stores the confirmation type under the argument key that
 * InputPhoneOnboardingBottomSheetDialog reads.
 */
package kz.albevo.phone_confirmation.onboarding.presentation

import androidx.core.os.bundleOf
import kz.albevo.kolesadesign.utils.base.ExpandedBottomSheetDialogFragment
import kz.albevo.phone_confirmation.presentation.model.PhoneConfirmationType

class InputPhoneOnboardingBottomSheetRouter {

  fun createInputPhoneOnboardingDialogFragment(
    phoneConfirmationType: PhoneConfirmationType,
  ): ExpandedBottomSheetDialogFragment {
    val inputOnboardingPhoneDialog = InputPhoneOnboardingBottomSheetDialog()
    // bundleOf stores the Serializable type, so the dialog can read it back with getSerializable
    // under this exact key.
    inputOnboardingPhoneDialog.arguments = bundleOf(
      "PHONE_CONFIRMATION_TYPE" to phoneConfirmationType
    )
    return inputOnboardingPhoneDialog
  }
}
