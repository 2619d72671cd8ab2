/*
 * Wraps a single product and gets value equality as a data class.
 */
package kz.albevo.payments.domain.inapp.models

data class InAppSku(
    val inAppProduct: InAppProduct
)
