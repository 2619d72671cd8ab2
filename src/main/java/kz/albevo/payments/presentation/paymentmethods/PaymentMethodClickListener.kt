/*
 * Receives the payment method that a user taps in the list.
 */
package kz.albevo.payments.presentation.paymentmethods

import kz.albevo.payments.presentation.paymentmethods.models.PaymentMethodViewData

interface PaymentMethodClickListener {
    fun onPaymentMethodClick(paymentMethod: PaymentMethodViewData)
}
