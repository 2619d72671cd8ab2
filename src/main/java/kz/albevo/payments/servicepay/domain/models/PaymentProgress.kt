/*
 * Mutable pairing of a payment service with an in-progress flag.
 */
package kz.albevo.payments.servicepay.domain.models

data class PaymentProgress(
    var isInProgress: Boolean,
    var service: PaymentService
)
