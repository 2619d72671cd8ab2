/*
 * Receives each PaymentBillJsData object that a caller passes to handleJsEvent.
 */
package kz.albevo.paymentbill.presentation.callback

import kz.albevo.paymentbill.data.model.PaymentBillJsData

interface PaymentBillJsCallback {
    fun handleJsEvent(paymentBillJsData: PaymentBillJsData)
}
