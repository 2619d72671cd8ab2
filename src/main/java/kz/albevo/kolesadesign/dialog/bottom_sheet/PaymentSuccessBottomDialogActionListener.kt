/*
 * Callback for the host context, called once the success sheet has shown.
 */
package kz.albevo.kolesadesign.dialog.bottom_sheet

interface PaymentSuccessBottomDialogActionListener {
    fun onShowSuccessBottomFinish()
}
