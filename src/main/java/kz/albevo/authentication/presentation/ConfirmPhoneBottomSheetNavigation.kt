/*
 * Commands for a phone confirmation sheet: close or open the change-phone dialog, show an error
 * text, or open SMS confirmation.
 */
package kz.albevo.authentication.presentation

import kz.albevo.authentication.domain.model.CodeAuthInfo
import kz.albevo.authentication.domain.model.LinkPhoneType

/**
 * One-shot navigation commands of the phone confirmation bottom sheet.
 */
sealed class ConfirmPhoneBottomSheetNavigation {
    object CloseChangePhoneDialog : ConfirmPhoneBottomSheetNavigation()
    object OpenChangePhoneDialog : ConfirmPhoneBottomSheetNavigation()
    data class ShowErrorMessage(val message: String) : ConfirmPhoneBottomSheetNavigation()
    /**
     * Carries what SMS confirmation needs: the code details from the server and the phone link
     * type of the flow.
     */
    data class OpenSmsConfirmationDialog(
        val codeAuthInfo: CodeAuthInfo,
        val linkPhoneType: LinkPhoneType
    ) : ConfirmPhoneBottomSheetNavigation()
}
