/*
 * Describes an in-app billing client that publishes product details, purchases and a purchase
 * token as LiveData for observers. It also declares actions to launch a purchase flow, consume a
 * purchase by token, fetch products and clear purchases.
 */
package kz.albevo.payments.presentation.billing

import android.app.Activity
import androidx.lifecycle.LiveData
import kz.albevo.payments.domain.inapp.models.InAppPurchase
import kz.albevo.payments.domain.inapp.models.InAppSku

interface InAppBillingClient {
    val skuDetailsListLiveData: LiveData<List<InAppSku>>
    val purchases: LiveData<List<InAppPurchase>>
    val purchaseToken: LiveData<String>
    fun launchBillingFlow(activity: Activity, productId: String, paymentUrl: String?)
    fun consumePurchase(purchaseToken: String)
    fun fetchProducts()
    fun clearPurchases()
}
