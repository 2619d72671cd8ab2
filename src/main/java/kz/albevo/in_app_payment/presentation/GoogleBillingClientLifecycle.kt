/*
 * Ties the Google Play billing client's connection to application and activity lifecycle
 * callbacks. The shared delegate holds the current client and is both its purchase listener and
 * its connection listener. Each application start or activity creation builds a new client and
 * stores it on the delegate, so later calls act on the latest one.
 */
package kz.albevo.in_app_payment.presentation

import android.app.Application
import com.android.billingclient.api.BillingClient
import kz.albevo.payments.presentation.billing.BillingClientLifecycle
import kz.albevo.sdk.util.Logger

private val TAG = GoogleBillingClientLifecycle::class.java.simpleName

class GoogleBillingClientLifecycle(
    private val application: Application,
    private val googleBillingClientDelegate: GoogleBillingClientDelegate
) : BillingClientLifecycle {

    override fun onApplicationStart() {
        googleBillingClientDelegate.billingClient = getBillingClient()
        googleBillingClientDelegate.fetchProducts()
    }

    override fun onActivityCreate() {
        googleBillingClientDelegate.billingClient = getBillingClient()
        if (googleBillingClientDelegate.billingClient.isReady) {
            return
        }
        Logger.d(TAG, "Starting billing client connection")

        googleBillingClientDelegate.billingClient.startConnection(googleBillingClientDelegate)
    }

    override fun onActivityDestroy() {
        // Only a ready client is disconnected; a client that never connected is left as it is.
        if (!googleBillingClientDelegate.billingClient.isReady) {
            return
        }
        Logger.d(TAG, "Stopping billing client connection")
        googleBillingClientDelegate.billingClient.endConnection()
    }

    /**
     * The delegate is set as the purchases listener, and pending purchases are enabled before
     * build.
     */
    private fun getBillingClient(): BillingClient {
        return BillingClient.newBuilder(application.applicationContext)
            .setListener(googleBillingClientDelegate).enablePendingPurchases().build()
    }
}
