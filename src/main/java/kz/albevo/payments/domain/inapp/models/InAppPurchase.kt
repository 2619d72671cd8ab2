/*
 * Holds a purchase's raw JSON, signature and token, and is open for subclassing.
 */
package kz.albevo.payments.domain.inapp.models

open class InAppPurchase(
    val originalJson: String,
    val signature: String,
    val purchaseToken: String
)
