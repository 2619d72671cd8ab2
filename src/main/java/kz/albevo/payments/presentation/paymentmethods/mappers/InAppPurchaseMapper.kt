/*
 * Copies the raw JSON, signature and purchase token of a Google Play Billing Purchase into a
 * domain InAppPurchase, with no other fields and no changes.
 */
package kz.albevo.payments.presentation.paymentmethods.mappers

import com.android.billingclient.api.Purchase
import kz.albevo.payments.domain.inapp.models.InAppPurchase
import kz.albevo.sdk.util.Mapper

class InAppPurchaseMapper : Mapper<Purchase, InAppPurchase> {

    override fun map(value: Purchase): InAppPurchase =
        InAppPurchase(
            originalJson = value.originalJson,
            signature = value.signature,
            purchaseToken = value.purchaseToken
        )
}
