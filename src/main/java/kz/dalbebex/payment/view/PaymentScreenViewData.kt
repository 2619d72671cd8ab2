/*
 * Pairs an advert id and storage id with its service and sales-screen flag.
 */
package kz.dalbebex.payment.view

import kz.dalbebex.payment.model.DalbebexService

data class PaymentScreenViewData(
    val advertId: Long,
    val service: DalbebexService,
    val advertStorageId: String,
    val isSalesScreen: Boolean
)
