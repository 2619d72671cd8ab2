/*
 * Carries the service to apply and the advert it targets, with two defaulted optional fields.
 */
package kz.albevo.payments.servicepay.data.models

import kz.albevo.payments.servicepay.domain.models.PaymentService

data class ApplyServiceData(
    val service: PaymentService,
    val advertStorageId: String,
    val advertId: Long,
    val shouldIgnoreStorage: Boolean = false,
    val messageId: Long? = null
)
