/*
 * Mutable holder pairing a service with an in-progress flag that can be changed in place.
 */
package kz.dalbebex.payment.model

data class PaymentProgress(
    var isInProgress: Boolean,
    var service: DalbebexService
)
