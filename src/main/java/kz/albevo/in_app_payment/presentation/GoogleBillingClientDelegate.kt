/*
 * Wraps the Play Billing client for two balance top-up products: the class is its listener for
 * connection, SKU details, purchase and consume callbacks, and it republishes their results
 * through three LiveData streams. billingClient must be assigned before any other call, since
 * every method uses it. fetchProducts opens a connection that only queries SKU details and closes
 * once they arrive; a successful setup without the prefetch flag also loads existing purchases.
 * consumePurchase reports the token through purchaseToken whether or not the consume succeeded.
 */
package kz.albevo.in_app_payment.presentation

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
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener

import kz.albevo.payments.domain.inapp.models.InAppProduct
import kz.albevo.payments.domain.inapp.models.InAppProducts
import kz.albevo.payments.domain.inapp.models.InAppPurchase
import kz.albevo.payments.domain.inapp.models.InAppSku
import kz.albevo.payments.presentation.billing.InAppBillingClient
import kz.albevo.payments.presentation.paymentmethods.mappers.InAppPurchaseMapper
import kz.albevo.sdk.util.Logger

/**
 * Log tag for the delegate's Logger calls.
 */
private const val TAG = "GoogleBillingClientDelegate"

class GoogleBillingClientDelegate(
    private val inAppProducts: InAppProducts,
    private val inAppPurchaseMapper: InAppPurchaseMapper
) : InAppBillingClient, PurchasesUpdatedListener, BillingClientStateListener,
    SkuDetailsResponseListener, ConsumeResponseListener {

    /**
     * Posted from the SKU details callback, and each entry holds the InAppProduct matched by its
     * SKU key.
     */
    private val skuListLiveData = MutableLiveData<List<InAppSku>>()
    private val purchasesLiveData = MutableLiveData<List<InAppPurchase>>()
    private val purchaseTokenLiveData = MutableLiveData<String>()
    /**
     * Set by fetchProducts and cleared by the next SKU details response; it picks the setup path
     * and makes that response end the connection.
     */
    private var shouldPrefetchProducts: Boolean = false

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var billingClient: BillingClient

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        Logger.d(TAG, "onPurchasesUpdated: response code ${billingResult.responseCode}")

        // Only OK posts purchases, and an OK with a null list posts an empty list; cancelled,
        // already owned and other codes are only logged, so purchases observers receive nothing.
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> handlePurchases(purchases)
            BillingClient.BillingResponseCode.USER_CANCELED -> Logger.d(TAG, "User cancelled the purchase")
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> Logger.d(TAG, "The user already owns this item")
            else -> Logger.e(TAG, "See error code in BillingClient.BillingResponse: ${billingResult.responseCode}")
        }
    }

    override fun onBillingServiceDisconnected() {
        Logger.d(TAG, "Billing service disconnected")
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Logger.d(TAG, "Billing setup finished with response code ${billingResult.responseCode}")
        // On a failed setup nothing is queried and shouldPrefetchProducts keeps its value.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            if (shouldPrefetchProducts) {
                querySkuList()
            } else {
                queryPurchases()
                querySkuList()
            }
        }
    }

    override fun onSkuDetailsResponse(
        billingResult: BillingResult,
        skuDetailsList: MutableList<SkuDetails>?
    ) {
        // A failure is only logged; the flag is still cleared below and the connection still
        // closed.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Logger.e(TAG, "Could not retrieve sku details")
        }
        // A prefetch connection is only kept open for this single query
        if (shouldPrefetchProducts) {
            shouldPrefetchProducts = false
            billingClient.endConnection()
        }
        // With a null list nothing is posted and observers keep the previous SKU list; any
        // returned SKU outside the two known keys makes findInAppProduct throw inside this
        // callback.
        skuDetailsList?.let { list ->
            val skuList = list.map { skuDetails ->
                val inAppProduct = findInAppProduct(skuDetails.sku)
                InAppSku(inAppProduct)
            }
            // postValue works from any thread, unlike the value setter used in clearPurchases.
            skuListLiveData.postValue(skuList)
        }
    }

    override fun onConsumeResponse(
        billingResult: BillingResult,
        purchaseToken: String
    ) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Logger.e(TAG, "Could not consume purchase: response code ${billingResult.responseCode}, purchase token $purchaseToken")
        }
        // The token is posted even when the consume failed, so this stream alone does not show
        // success.
        purchaseTokenLiveData.postValue(purchaseToken)
    }

    override fun fetchProducts() {
        shouldPrefetchProducts = true
        // Setup completes in onBillingSetupFinished, which takes the SKU-only path because the
        // flag is set.
        billingClient.startConnection(this)
    }

    /**
     * Only productId is used here; the flow itself starts in the private overload once the details
     * query returns.
     */
    override fun launchBillingFlow(activity: Activity, productId: String, paymentUrl: String?) {
        val skuDetailsParams = SkuDetailsParams.newBuilder()
            .setSkusList(listOf(productId))
            .setType(BillingClient.SkuType.INAPP)
            .build()

        launchBillingFlow(
            activity = activity,
            params = skuDetailsParams
        )
    }

    override val purchases: LiveData<List<InAppPurchase>>
        get() = purchasesLiveData

    override val purchaseToken: LiveData<String>
        get() = purchaseTokenLiveData

    override val skuDetailsListLiveData: LiveData<List<InAppSku>>
        get() = skuListLiveData

    override fun consumePurchase(purchaseToken: String) {
        // A client that is not ready is only logged, and consumeAsync is still called; the result
        // arrives in onConsumeResponse.
        if (!billingClient.isReady) {
            Logger.e(TAG, "Billing client is not ready to consume $purchaseToken")
        }
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()
        billingClient.consumeAsync(consumeParams, this)
    }

    override fun clearPurchases() {
        // Setting value directly has to happen on the main thread, unlike the postValue calls
        // elsewhere.
        purchasesLiveData.value = emptyList()
    }

    private fun launchBillingFlow(
        activity: Activity,
        params: SkuDetailsParams
    ) {
        Logger.d(TAG, "Launching billing flow for SKU ${params.skusList}")

        // As in consumePurchase, a client that is not ready is only logged and the query still
        // runs.
        if (!billingClient.isReady) {
            Logger.e(TAG, "Billing client is not ready")
        }
        // billingResult is not checked and only the first SkuDetails is used; an empty or null
        // list launches nothing.
        billingClient.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
            skuDetailsList?.firstOrNull()?.let { skuDetails ->
                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build()
                // The purchase outcome arrives later through onPurchasesUpdated, not through this
                // response.
                val response = billingClient.launchBillingFlow(
                    activity,
                    billingFlowParams
                )
                Logger.d(TAG, "Launched billing flow with response code $response")
            }
        }
    }

    private fun handlePurchases(purchases: List<Purchase>?) {
        // A null list is posted as an empty list rather than skipped, so observers receive a list
        // on every call.
        val inAppPurchases = purchases?.map { purchase ->
            inAppPurchaseMapper.map(purchase)
        } ?: emptyList()

        purchasesLiveData.postValue(inAppPurchases)
    }

    private fun queryPurchases() {
        if (!billingClient.isReady) {
            Logger.e(TAG, "queryPurchases billing client is not ready")
        }
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)
            .build()
        // The result code is ignored and only the list is examined; an empty list ends up as an
        // empty post, the same as null.
        billingClient.queryPurchasesAsync(params) { _, purchases ->
            if (purchases.isEmpty()) {
                Logger.d(TAG, "Purchase result is empty")
                handlePurchases(null)
            } else {
                handlePurchases(purchases)
            }
        }
    }

    private fun findInAppProduct(skuKey: String): InAppProduct {
        // Only balance500 and balance1000 are known, and a key matching neither throws
        // IllegalArgumentException; if both products share a key, the first branch wins.
        return when (skuKey) {
            inAppProducts.balance500.skuKey -> inAppProducts.balance500
            inAppProducts.balance1000.skuKey -> inAppProducts.balance1000
            else -> throw IllegalArgumentException("Could not find sku with $skuKey key")
        }
    }

    private fun querySkuList() {
        // Both known products are requested in one query, and the SKU details response maps each
        // result back through findInAppProduct.
        val skuList = listOf(inAppProducts.balance500, inAppProducts.balance1000).map { inAppProduct ->
            inAppProduct.skuKey
        }

        val params = SkuDetailsParams.newBuilder()
            .setSkusList(skuList)
            .setType(BillingClient.SkuType.INAPP)
            .build()
        billingClient.querySkuDetailsAsync(params, this)
    }
}
