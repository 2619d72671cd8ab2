/*
 * Shows an onboarding bottom sheet before phone input. Continue closes it and opens the
 * phone-input sheet, forwarding the same PhoneConfirmationType; the close button only dismisses
 * it. The type comes from the fragment arguments that InputPhoneOnboardingBottomSheetRouter sets
 * under "PHONE_CONFIRMATION_TYPE".
 */
package kz.albevo.phone_confirmation.onboarding.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import kz.albevo.kolesadesign.utils.base.ExpandedBottomSheetDialogFragment
import kz.albevo.phone_confirmation.R
import kz.albevo.phone_confirmation.input_phone.presentation.InputPhoneBottomSheetRouter
import kz.albevo.phone_confirmation.presentation.model.PhoneConfirmationType
import kz.albevo.sdk.util.getViewById
import org.koin.android.ext.android.inject

class InputPhoneOnboardingBottomSheetDialog : ExpandedBottomSheetDialogFragment() {

  private val closeButton: ImageView by getViewById(R.id.bottom_sheet_input_phone_onboarding_close)
  private val continueButton: Button by getViewById(R.id.bottom_sheet_input_phone_onboarding_continue)
  private val inputPhoneDialogRouter: InputPhoneBottomSheetRouter by inject()
  /**
   * The type is read lazily, so missing or wrongly typed arguments throw only when Continue is
   * first pressed, not when the sheet opens.
   */
  private val phoneConfirmationType: PhoneConfirmationType by lazy {
    requireArguments().getSerializable("PHONE_CONFIRMATION_TYPE") as? PhoneConfirmationType
      ?: throw RuntimeException("Expected value is not passed to args : PHONE_CONFIRMATION_TYPE}")
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The dialog theme comes from the authentication module's resources, not from this module's R.
    setStyle(STYLE_NORMAL, kz.albevo.authentication.R.style.InputPhoneDialogTheme)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.bottom_sheet_input_phone_onboarding, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    initListeners()
  }

  private fun initListeners() {
    continueButton.setOnClickListener {
      openInputPhoneDialogRouter()
    }

    closeButton.setOnClickListener {
      dismiss()
    }
  }

  private fun openInputPhoneDialogRouter() {
    // This sheet is dismissed before the next one is shown. If the activity is gone, the
    // phone-input sheet is simply not shown.
    dismiss()
    activity?.supportFragmentManager?.let {
      inputPhoneDialogRouter.createInputPhoneDialogFragment(
        phoneConfirmationType = phoneConfirmationType
      )
        .show(it)
    }
  }
}
