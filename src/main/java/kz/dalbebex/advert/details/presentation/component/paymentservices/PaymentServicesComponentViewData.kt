/*
 * Holds the payment services block's top margin resource and its list of items to show.
 */
package kz.dalbebex.advert.details.presentation.component.paymentservices

data class PaymentServicesComponentViewData(
    val topMarginRes: Int,
    val paymentItems: List<PaymentService>
)
