/*
 * Declares suspending operations for in-app purchases: creating an order from a payment URL,
 * amount and product, and consuming a purchase against an existing order, each given a
 * PaymentMethodsPresenter.
 */
package kz.albevo.payments.domain.inapp.usecases

import kz.albevo.payments.domain.inapp.models.InAppOrder
import kz.albevo.payments.domain.inapp.models.InAppProduct
import kz.albevo.payments.domain.inapp.models.InAppPurchase
import kz.albevo.payments.domain.paymentmethods.presenters.PaymentMethodsPresenter

interface InAppProcessUseCase {

    suspend fun createInAppOrder(
        paymentUrl: String,
        amount: Long,
        inAppProduct: InAppProduct,
        paymentMethodsPresenter: PaymentMethodsPresenter
    )

    suspend fun consumeInAppOrder(
        inAppPurchase: InAppPurchase,
        order: InAppOrder,
        paymentMethodsPresenter: PaymentMethodsPresenter
    )
}
