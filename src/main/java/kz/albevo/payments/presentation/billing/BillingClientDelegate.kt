/*
 * Wraps a Play Billing client for one-time in-app products and serves as its listener for purchase
 * updates, connection setup, SKU detail queries and consumption. When setup reports OK, it loads
 * the existing in-app purchases and the details of the two configured balance products. Purchase
 * lists reach observers through purchases, and consumed tokens through purchaseToken. SKU details
 * are cached in skuDetailsList. The billingClient field must be assigned from outside before any
 * member that touches it runs; callers then start a purchase with launchBillingFlow and later pass
 * its token to consumePurchase.
 */
package kz.albevo.payments.presentation.billing

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import kz.albevo.payments.domain.inapp.models.InAppProduct
import kz.albevo.payments.domain.inapp.models.InAppProducts
import kz.albevo.payments.domain.inapp.models.InAppSku
import kz.albevo.sdk.util.Logger

internal class BillingClientDelegate(
    private val inAppProducts: InAppProducts
) : PurchasesUpdatedListener, BillingClientStateListener, SkuDetailsResponseListener, ConsumeResponseListener {

    private val purchasesLiveData = MutableLiveData<List<Purchase>>()

    private val purchaseTokenLiveData = MutableLiveData<String>()

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so it must
     * be set before setup callbacks or any public call.
     */
    lateinit var billingClient: BillingClient

    /**
     * Stays empty until a SKU details response with a non-null list arrives, then is replaced as a
     * whole.
     */
    private var skuList: List<InAppSku> = emptyList()

    val purchases: LiveData<List<Purchase>>
        get() = purchasesLiveData

    val purchaseToken: LiveData<String>
        get() = purchaseTokenLiveData

    val skuDetailsList: List<InAppSku>
        get() = skuList

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        Logger.d(billingClientDelegateTag, "onPurchasesUpdated: response code " + billingResult.responseCode)
        // Only OK forwards the purchases; cancellation, already-owned and every other code is just
        // logged, so observers get no update.
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                handlePurchases(purchases)
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                Logger.d(billingClientDelegateTag, "User cancelled the purchase")
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Logger.d(billingClientDelegateTag, "The user already owns this item")
            }
            else -> {
                Logger.e(billingClientDelegateTag,
                    "See error code in BillingClient.BillingResponse: " + billingResult.responseCode)
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        Logger.d(billingClientDelegateTag, "Billing service disconnected")
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Logger.d(billingClientDelegateTag, "Billing setup finished with response code " + billingResult.responseCode)

        // A failed setup skips both queries, leaving purchases and skuList as they were.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            queryPurchases()
            querySkuList()
        }
    }

    override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?) {
        // A failing code is only logged and the mapping still runs; only a null list leaves the
        // previous skuList in place through the early return.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Logger.e(billingClientDelegateTag, "Could not retrieve sku details")
        }
        skuList = skuDetailsList?.map {
            // Two returned details become two InAppSku entries, each paired with its product; an
            // unknown SKU makes findInAppProduct throw out of this callback and skuList keeps its
            // old value.
            val product = findInAppProduct(it.sku)
            InAppSku(product, it)
        } ?: return
    }

    override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Logger.e(billingClientDelegateTag, "Could not consume purchase: response code " +
                billingResult.responseCode + ", purchase token " + purchaseToken)
        }
        // Published whatever the response code was; setValue, unlike the postValue in
        // handlePurchases, has to run on the main thread.
        purchaseTokenLiveData.value = purchaseToken
    }

    fun consumePurchase(purchaseToken: String) {
        // A client that is not ready is only logged; the consume request is still sent.
        if (!billingClient.isReady) {
            Logger.e(billingClientDelegateTag, "Billing client is not ready to consume " + purchaseToken)
        }
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()

        billingClient.consumeAsync(consumeParams, this)
    }

    fun launchBillingFlow(activity: Activity, params: SkuDetailsParams) {
        Logger.d(billingClientDelegateTag, "Launching billing flow for SKU " + params.skusList)
        if (!billingClient.isReady) {
            Logger.e(billingClientDelegateTag, "Billing client is not ready")
        }
        // Details are fetched again for the given params, and the flow uses the first returned
        // entry. The query's result code is ignored, and a null or empty list ends without
        // launching anything.
        billingClient.querySkuDetailsAsync(params) { _, skuDetailsList ->
            val skuDetails = skuDetailsList?.firstOrNull() ?: return@querySkuDetailsAsync
            val flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build()
            // This code only reports whether the flow started; the purchase result arrives later
            // through onPurchasesUpdated.
            val responseCode = billingClient.launchBillingFlow(activity, flowParams)
            Logger.d(billingClientDelegateTag, "Launched billing flow with response code " + responseCode)
        }
    }

    private fun handlePurchases(purchases: List<Purchase>?) {
        // postValue allows calls from any thread; null is posted as it is, and several posts
        // before the main thread runs deliver only the last one.
        purchasesLiveData.postValue(purchases)
    }

    private fun queryPurchases() {
        if (!billingClient.isReady) {
            Logger.e(billingClientDelegateTag, "queryPurchases billing client is not ready")
        }
        // A synchronous query whose result goes to observers the same way as a live update.
        val result = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
        handlePurchases(result.purchasesList)
    }

    private fun findInAppProduct(skuKey: String): InAppProduct {
        // Branches are checked in order, so if both products had the same key, balance500 would be
        // returned.
        return when (skuKey) {
            inAppProducts.balance500.skuKey -> inAppProducts.balance500
            inAppProducts.balance1000.skuKey -> inAppProducts.balance1000
            else -> throw IllegalArgumentException("Could not find sku with $skuKey key")
        }
    }

    private fun querySkuList() {
        // Keys are sent as balance500 then balance1000; the answer comes back to
        // onSkuDetailsResponse because this object is the listener.
        val inAppSkuKeyList = listOf(inAppProducts.balance500, inAppProducts.balance1000).map { it.skuKey }
        val params = SkuDetailsParams.newBuilder().setSkusList(inAppSkuKeyList)
            .setType(BillingClient.SkuType.INAPP)
            .build()
        billingClient.querySkuDetailsAsync(params, this)
    }
}
