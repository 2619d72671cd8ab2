/*
 * Starts and completes Google Play in-app purchases for the payments flow, reporting progress to
 * the presenter. executePayment checks the SKU, server key and amount, may log an analytics event,
 * and then has the use case create an order. consumePayment restores an order from the repository
 * and has the use case consume it. It then consumes the purchase token with the billing client.
 * Purchase completion therefore depends on an order being restorable when it runs.
 */
package kz.albevo.in_app_payment.presentation

import kz.albevo.payments.domain.analytics.BalanceFillAnalyticsLogger
import kz.albevo.payments.domain.inapp.InAppPaymentExecutor
import kz.albevo.payments.domain.inapp.models.InAppProduct
import kz.albevo.payments.domain.inapp.models.InAppPaymentExecutorData
import kz.albevo.payments.domain.inapp.models.InAppPurchase
import kz.albevo.payments.domain.inapp.usecases.InAppProcessUseCase
import kz.albevo.payments.domain.paymentmethods.presenters.PaymentMethodsPresenter
import kz.albevo.payments.domain.repositories.InAppPurchaseRepository
import kz.albevo.payments.domain.repositories.PaymentAnalyticsDataRepository
import kz.albevo.payments.presentation.billing.InAppBillingClient
import kz.albevo.sdk.util.Logger

private const val EMPTY_PAYMENT_URL = ""
private val TAG = GoogleInAppPaymentExecutor::class.java.simpleName

class GoogleInAppPaymentExecutor(
    private val balanceFillAnalyticsLogger: BalanceFillAnalyticsLogger,
    private val inAppProcessUseCase: InAppProcessUseCase,
    private val paymentAnalyticsDataRepository: PaymentAnalyticsDataRepository,
    private val inAppPurchaseRepository: InAppPurchaseRepository,
    private val inAppBillingClient: InAppBillingClient
) : InAppPaymentExecutor {

    override suspend fun executePayment(
        inAppPaymentExecutorData: InAppPaymentExecutorData,
        paymentMethodsPresenter: PaymentMethodsPresenter
    ) {

        val skuKey = inAppPaymentExecutorData.skuKey
        val serverKey = inAppPaymentExecutorData.serverKey
        val amount = inAppPaymentExecutorData.amount?.toLong()
        // If any of the three values is missing, the presenter is told progress finished without
        // ever being told it started, and no order is created.
        if (skuKey == null || serverKey == null || amount == null) {
            paymentMethodsPresenter.onInAppProgressFinished()
            return
        }
        paymentMethodsPresenter.onInAppProgressStarted()
        if (inAppPaymentExecutorData.shouldSendAnalytics) {
            balanceFillAnalyticsLogger.sendGooglePayEvent(
                amount,
                paymentAnalyticsDataRepository.paymentSource,
                inAppPaymentExecutorData.action
            )
        }
        val inAppProduct = InAppProduct(skuKey, serverKey)
        inAppProcessUseCase.createInAppOrder(
            EMPTY_PAYMENT_URL, amount, inAppProduct, paymentMethodsPresenter
        )
    }

    override suspend fun consumePayment(
        purchases: List<InAppPurchase>,
        paymentMethodsPresenter: PaymentMethodsPresenter
    ) {
        val order = inAppPurchaseRepository.restoreOrder()
        // With no stored order, every purchase in the list is consumed and the flow ends without
        // processing any of them.
        if (order == null) {
            Logger.e(TAG, "Order can't be null on purchase update. Purchases - $purchases")
            purchases.forEach {
                inAppBillingClient.consumePurchase(it.purchaseToken)
            }
            paymentMethodsPresenter.onInAppProgressFinished()
            return
        }
        // Only the first purchase is processed. An empty list returns here without notifying the
        // presenter.
        val purchase = purchases.firstOrNull() ?: return
        paymentMethodsPresenter.onInAppProgressStarted()
        inAppProcessUseCase.consumeInAppOrder(purchase, order, paymentMethodsPresenter)
        // The token is consumed only after consumeInAppOrder has returned.
        inAppBillingClient.consumePurchase(purchase.purchaseToken)
    }
}
