/*
 * Reports a payment-method open event with optional amount and service name.
 */
package kz.albevo.payments.domain.analytics

interface PaymentMethodAnalyticsLogger {
    fun sendKaspiPaymentMethodOpenEvent(
        isKaspiAppInstalled: Boolean,
        amount: Long?,
        serviceName: String?
    )
}
