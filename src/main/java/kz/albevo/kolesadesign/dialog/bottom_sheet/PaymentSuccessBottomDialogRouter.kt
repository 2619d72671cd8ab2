/*
 * Builds a PaymentSuccessBottomDialog and puts its view data in the arguments bundle under
 * PAYMENT_SUCCESS_VIEW_DATA, where the dialog reads it back in onViewCreated.
 */
package kz.albevo.kolesadesign.dialog.bottom_sheet

import androidx.core.os.bundleOf

import kz.albevo.kolesadesign.dialog.bottom_sheet.model.PaymentSuccessBottomViewData

class PaymentSuccessBottomDialogRouter {
    fun createFragment(paymentSuccessBottomViewData: PaymentSuccessBottomViewData): PaymentSuccessBottomDialog {
        return PaymentSuccessBottomDialog().apply {
            arguments = bundleOf(
                PAYMENT_SUCCESS_VIEW_DATA to paymentSuccessBottomViewData
            )
        }
    }
}
