/*
 * Holds the payment service to confirm, with an optional message id.
 */
package kz.albevo.payments.servicepay.presentation.models

import kz.albevo.payments.servicepay.domain.models.PaymentService

data class PaymentConfirmationData(
    val service: PaymentService,
    val messageId: Long? = null,
)
