/*
 * Pairs an optional payment URL with the SKU key of an in-app product purchase.
 */
package kz.albevo.payments.presentation.paymentmethods.models

internal data class InAppBuyEventData(
    val paymentUrl: String?,
    val skuProductKey: String
)
