/*
 * Implements the fraud dialog callback with methods that do nothing, so the view model can run
 * with nothing receiving its reports.
 */
package kz.albevo.fraud.presentation.viewmodel

import kz.albevo.fraud.presentation.model.FraudMessageDialogSourceScreen

object EmptyFraudMessageBottomSheetCallback : FraudMessageBottomSheetCallback {
    override fun onStart(sourceScreen: FraudMessageDialogSourceScreen?) {}
    override fun onMoreInfoClick(sourceScreen: FraudMessageDialogSourceScreen?) {}
    override fun onPhoneClick(
        sourceScreen: FraudMessageDialogSourceScreen?,
        threadId: String?,
        advertId: Long?,
    ) {
    }
}
