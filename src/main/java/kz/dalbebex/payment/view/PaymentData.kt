/*
 * Bundles a service with advert ids, author id and the sales-screen flag.
 */
package kz.dalbebex.payment.view

import kz.dalbebex.payment.model.DalbebexService

data class PaymentData(
    val service: DalbebexService,
    val advertId: Long,
    val advertStorageId: String,
    val authorLocalId: String,
    val isSalesScreen: Boolean,
)
