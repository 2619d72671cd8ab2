/*
 * Declares one call that turns a payment URL into a PaymentResult in the domain Response type.
 */
package kz.albevo.payments.domain.repositories

import kz.albevo.payments.domain.models.PaymentResult
import kz.albevo.payments.domain.models.Response

interface CardPaymentRepository {

    fun makeCardPayment(paymentUrl: String): Response<PaymentResult>
}
