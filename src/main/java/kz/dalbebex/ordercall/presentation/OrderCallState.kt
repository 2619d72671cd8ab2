/*
 * Tells the fragment which layout to draw: phone entry or success.
 */
package kz.dalbebex.ordercall.presentation

sealed class OrderCallState {
    object ShowSendPhoneDialog : OrderCallState()
    object ShowSuccessDialog : OrderCallState()
}
