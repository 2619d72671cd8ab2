/*
 * Receives the fraud dialog's reports from its view model: the dialog starting, a more-info tap,
 * and a phone tap with the thread and advert ids. The advertId parameter defaults to null.
 */
package kz.albevo.fraud.presentation.viewmodel

import kz.albevo.fraud.presentation.model.FraudMessageDialogSourceScreen

interface FraudMessageBottomSheetCallback {
    fun onStart(sourceScreen: FraudMessageDialogSourceScreen?)
    fun onMoreInfoClick(sourceScreen: FraudMessageDialogSourceScreen?)
    fun onPhoneClick(
        sourceScreen: FraudMessageDialogSourceScreen?,
        threadId: String?,
        advertId: Long? = null,
    )
}
