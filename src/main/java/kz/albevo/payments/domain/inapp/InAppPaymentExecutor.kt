/*
 * Declares how an in-app payment is run and how its purchases are then consumed. Both calls
 * suspend, and each call reports through the presenter passed in.
 */
package kz.albevo.payments.domain.inapp

import kz.albevo.payments.domain.inapp.models.InAppPaymentExecutorData
import kz.albevo.payments.domain.inapp.models.InAppPurchase
import kz.albevo.payments.domain.paymentmethods.presenters.PaymentMethodsPresenter

interface InAppPaymentExecutor {
    suspend fun executePayment(
        inAppPaymentExecutorData: InAppPaymentExecutorData,
        paymentMethodsPresenter: PaymentMethodsPresenter
    )

    /**
     * Takes a list, so one call can consume several purchases.
     */
    suspend fun consumePayment(
        purchases: List<InAppPurchase>,
        paymentMethodsPresenter: PaymentMethodsPresenter
    )
}
