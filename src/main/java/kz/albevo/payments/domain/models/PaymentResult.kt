/*
 * The outcome of a payment, with an optional redirect URL and message; every field is nullable.
 */
package kz.albevo.payments.domain.models

data class PaymentResult(val status: PaymentResultStatus?, val data: Data?) {

    data class Data(val redirectUrl: String?, val message: String?)
}
