/*
 * Describes a completed payment by advert, status, service and payment method.
 */
package kz.dalbebex.payment.model

data class SuccessPaymentData(
    val advertId: String,
    val status: String,
    val service: String,
    val paymentMethodName: String
)
