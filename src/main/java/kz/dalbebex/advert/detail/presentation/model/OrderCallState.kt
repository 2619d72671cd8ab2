/*
 * Two screen states: show the send-phone dialog or the success dialog.
 */
package kz.dalbebex.advert.detail.presentation.model

sealed class OrderCallState {
    object ShowSendPhoneDialog : OrderCallState()
    object ShowSuccessDialog : OrderCallState()
}
