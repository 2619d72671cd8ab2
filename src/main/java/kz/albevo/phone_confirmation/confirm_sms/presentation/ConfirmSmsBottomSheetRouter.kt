/*
 * Builds the SMS confirmation bottom sheet, packing the view data and confirmation type into the
 * fragment's arguments bundle as Serializable values.
 */
package kz.albevo.phone_confirmation.confirm_sms.presentation

import android.os.Bundle

import kz.albevo.kolesadesign.utils.base.ExpandedBottomSheetDialogFragment
import kz.albevo.phone_confirmation.confirm_sms.presentation.model.ConfirmSmsViewData
import kz.albevo.phone_confirmation.presentation.model.PhoneConfirmationType

class ConfirmSmsBottomSheetRouter {
    fun createDialog(
        smsConfirmationData: ConfirmSmsViewData,
        phoneConfirmationType: PhoneConfirmationType
    ): ExpandedBottomSheetDialogFragment {
        val dialog = ConfirmSmsBottomSheetDialog()
        val bundle = Bundle()
        bundle.putSerializable(KEY_SMS_CONFIRM_VIEW_DATA, smsConfirmationData)
        bundle.putSerializable(KEY_PHONE_CONFIRMATION_TYPE, phoneConfirmationType)
        // The values travel as fragment arguments rather than constructor parameters, so the
        // dialog can read them again after the system recreates it.
        dialog.arguments = bundle
        return dialog
    }
}
