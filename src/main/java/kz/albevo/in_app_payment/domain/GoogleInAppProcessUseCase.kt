/*
 * Runs the server side of an in-app purchase in two steps: createInAppOrder registers and saves an
 * order for a product, then consumeInAppOrder reports the completed store purchase against that
 * order. Each step loads the current user again, and a missing user or a Response.Error goes to
 * the presenter instead of being thrown. The amount given at creation is kept on
 * balanceFillMethodsRepository and read back on consumption, so creation has to run first.
 */
package kz.albevo.in_app_payment.domain

import kz.albevo.authentication.domain.UserRepository
import kz.albevo.payments.domain.errors.AuthenticationException
import kz.albevo.payments.domain.inapp.models.InAppOrder
import kz.albevo.payments.domain.inapp.models.InAppProduct
import kz.albevo.payments.domain.inapp.models.InAppPurchase
import kz.albevo.payments.domain.inapp.usecases.InAppProcessUseCase
import kz.albevo.payments.domain.paymentmethods.presenters.PaymentMethodsPresenter
import kz.albevo.payments.domain.repositories.BalanceFillMethodsRepository
import kz.albevo.payments.domain.repositories.InAppPurchaseRepository
import kz.albevo.sdk.util.model.Response

class GoogleInAppProcessUseCase(
    private val balanceFillMethodsRepository: BalanceFillMethodsRepository,
    private val userRepository: UserRepository,
    private val inAppPurchaseRepository: InAppPurchaseRepository
) : InAppProcessUseCase {

    override suspend fun createInAppOrder(
        paymentUrl: String,
        amount: Long,
        inAppProduct: InAppProduct,
        paymentMethodsPresenter: PaymentMethodsPresenter
    ) {
        // This is shared state on the repository, so a second createInAppOrder before consumption
        // overwrites the amount that consumeInAppOrder will report.
        balanceFillMethodsRepository.paymentAmount = amount
        // isCached = false makes each order start from the server's current user; a null user ends the
        // flow through the presenter instead of throwing.
        val userId = loadUserId() ?: run {
            val exception = AuthenticationException("User is not authorized")
            paymentMethodsPresenter.onResponseException(exception)
            return
        }

        // payCreate takes the user id as a String here, while payProcess below takes a Long.
        when (val result = inAppPurchaseRepository.payCreate(inAppProduct, userId)) {
            is Response.Success -> {
                // The order is saved before the presenter is told, and the presenter gets only the
                // payment URL and SKU key, not the order.
                inAppPurchaseRepository.saveOrder(result.result)
                paymentMethodsPresenter.onInAppOrderCreated(paymentUrl, inAppProduct.skuKey)
            }
            is Response.Error -> paymentMethodsPresenter.onResponseException(result.error)
        }
    }

    override suspend fun consumeInAppOrder(
        inAppPurchase: InAppPurchase,
        order: InAppOrder,
        paymentMethodsPresenter: PaymentMethodsPresenter
    ) {
        // Unlike creation, a missing user is reported as IllegalStateException, and the id is
        // converted to Long for payProcess.
        val userId = loadUserId()?.toLong() ?: run {
            val exception = IllegalStateException("User is null")
            paymentMethodsPresenter.onResponseException(exception)
            return
        }

        when (
            val result = inAppPurchaseRepository.payProcess(
                inAppOrder = order,
                purchase = inAppPurchase,
                userId = userId
            )
        ) {
            is Response.Success ->  {
                // The amount is the value stored by createInAppOrder, not one taken from the
                // purchase or the order.
                paymentMethodsPresenter.onInAppOrderConsumed(
                    balanceFillMethodsRepository.paymentAmount
                )
            }
            is Response.Error -> paymentMethodsPresenter.onResponseException(result.error)
        }
    }

    private suspend fun loadUserId(): String? {
        return userRepository.getCurrentUser(isCached = false)?.localId?.toString()
    }
}
