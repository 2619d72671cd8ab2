/*
 * Holds an advert id, status, service and payment method name, all as strings.
 */
package kz.albevo.payments.servicepay.data.models

data class SuccessPaymentData(
    val advertId: String,
    val status: String,
    val service: String,
    val paymentMethodName: String
)
