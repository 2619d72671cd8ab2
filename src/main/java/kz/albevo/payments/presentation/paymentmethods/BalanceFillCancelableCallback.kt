/*
 * Lets a holder react when a balance fill is cancelled.
 */
package kz.albevo.payments.presentation.paymentmethods

internal interface BalanceFillCancelableCallback {

    fun onBalanceFillCancel()
}
