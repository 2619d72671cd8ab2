/*
 * Builds the fraud warning bottom sheet dialog and packs its inputs into an arguments Bundle under
 * the shared key constants, so the dialog can read them back.
 */
package kz.albevo.fraud.presentation

import android.os.Bundle

import kz.albevo.fraud.presentation.model.FraudMessageDialogSourceScreen
import kz.albevo.fraud.presentation.ui.FraudMessageBottomSheetDialog
import kz.albevo.sdk.util.extension.putList

class FraudMessageBottomSheetDialogRouter {
    fun newInstance(
        phoneNumbers: List<String>,
        threadId: String?,
        sourceScreen: FraudMessageDialogSourceScreen,
        advertId: Long?
    ): FraudMessageBottomSheetDialog {
        return FraudMessageBottomSheetDialog().apply {
            val bundle = Bundle()
            bundle.putList(FRAUD_MESSAGE_BOTTOM_SHEET_DIALOG_PHONE_NUMBERS, phoneNumbers)
            bundle.putString(FRAUD_MESSAGE_BOTTOM_SHEET_DIALOG_THREAD_ID, threadId)
            bundle.putString(FRAUD_MESSAGE_BOTTOM_SHEET_DIALOG_SOURCE_SCREEN, sourceScreen.name)
            // A null advertId is stored as the string "null" rather than left out. sourceScreen is
            // stored above by its enum name.
            bundle.putString(FRAUD_MESSAGE_BOTTOM_SHEET_DIALOG_ADVERT_ID, advertId.toString())
            arguments = bundle
        }
    }
}
