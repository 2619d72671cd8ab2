/*
 * Navigation targets for the SMS confirmation dialog: two objects without arguments, for closing
 * the dialog and for the phone-linking result, plus data classes carrying a password setup type or
 * an error message.
 */
package kz.albevo.authentication.presentation

import kz.albevo.authentication.password.change_password.setup_password.domain.model.SetupPasswordType

internal sealed class SmsConfirmationDialogNavigation {
    object CloseSmsConfirmDialog : SmsConfirmationDialogNavigation()
    object PhoneLinkingResult : SmsConfirmationDialogNavigation()
    data class SetupPassword(val type: SetupPasswordType) : SmsConfirmationDialogNavigation()
    data class ShowErrorMessage(val message: String) : SmsConfirmationDialogNavigation()
}
