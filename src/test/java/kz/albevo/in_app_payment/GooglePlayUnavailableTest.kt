package kz.albevo.in_app_payment

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4

import kz.albevo.in_app_payment.presentation.GoogleBillingClientDelegate
import kz.albevo.payments.domain.inapp.models.InAppOrder
import kz.albevo.payments.domain.inapp.models.InAppProducts
import kz.albevo.payments.domain.repositories.InAppPurchaseRepository
import kz.albevo.payments.presentation.billing.BillingClientLifecycle
import kz.albevo.payments.presentation.billing.InAppBillingClient
import kz.dalbebex.AppStart
import kz.dalbebex.di.InAppProductsDefinition
import kz.dalbebex.stub.PaymentRoutes

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Shadows.shadowOf

/**
 * Topping up through Google Play with the real Play billing library, as the app's start
 * binds it: with no Play store under Robolectric the billing client offers no products and reports
 * no purchases, so no order is created and nothing is paid.
 */
@RunWith(AndroidJUnit4::class)
class GooglePlayUnavailableTest {

    @Before
    fun start() {
        AppStart.run()
        PaymentRoutes.install()
        // The app's Play products come from applicationModule, which the start does not load yet:
        // bound here the way that module binds them, only while the graph lacks them.
        if (GlobalContext.get().getOrNull<InAppProducts>() == null) {
            loadKoinModules(module { single<InAppProducts>(definition = InAppProductsDefinition) })
        }
    }

    @Test
    fun `without a Play store there are no products, no purchases and nothing is paid`() {
        val koin = GlobalContext.get()
        val lifecycle = koin.get<BillingClientLifecycle>()
        val billingClient = koin.get<InAppBillingClient>()
        val balance = PaymentRoutes.balance
        val orders = PaymentRoutes.inAppOrders.size

        // What the app does at its start and when a payment screen opens.
        lifecycle.onApplicationStart()
        lifecycle.onActivityCreate()
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertFalse((billingClient as GoogleBillingClientDelegate).billingClient.isReady)
        assertTrue(billingClient.skuDetailsListLiveData.value.isNullOrEmpty())
        assertTrue(billingClient.purchases.value.isNullOrEmpty())
        assertEquals(orders, PaymentRoutes.inAppOrders.size)
        assertEquals(balance, PaymentRoutes.balance)
        lifecycle.onActivityDestroy()
    }

    /** The order created for a Play purchase is stored until the purchase comes back to be consumed. */
    @Test
    fun `a stored order whose payload holds a colon is restored whole`() {
        val repository = GlobalContext.get().get<InAppPurchaseRepository>()

        repository.saveOrder(InAppOrder(orderId = "GPA-1", payload = "balance:5000"))

        assertEquals(InAppOrder(orderId = "GPA-1", payload = "balance:5000"), repository.restoreOrder())
        repository.clearOrder()
    }
}
