/*
 * Contract through which parsed payment web events reach their receiver.
 */
package kz.albevo.payments.presentation.paymentweb

import kz.albevo.payments.domain.models.PaymentEvent

interface PaymentJavaScriptEventListener {
    fun onEventReceived(paymentEvent: PaymentEvent)
}
