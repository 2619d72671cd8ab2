/*
 * Runs an in-app purchase in two steps and reports each outcome through presenter callbacks
 * instead of return values. createInAppOrder stores the payment amount, creates an order on the
 * server for the current user, saves that order and tells the presenter to go on with the SKU.
 * consumeInAppOrder later sends the purchase and its order for processing, then reports the amount
 * stored in the first step. This means createInAppOrder must run first for the reported amount to
 * match.
 */
package kz.albevo.payments.domain.inapp.usecases

import kz.albevo.authentication.domain.UserRepository
import kz.albevo.payments.domain.errors.AuthenticationException
import kz.albevo.payments.domain.errors.ResponseException
import kz.albevo.payments.domain.inapp.models.InAppOrder
import kz.albevo.payments.domain.inapp.models.InAppProduct
import kz.albevo.payments.domain.inapp.models.InAppPurchase
import kz.albevo.payments.domain.paymentmethods.presenters.PaymentMethodsPresenter
import kz.albevo.payments.domain.repositories.BalanceFillMethodsRepository
import kz.albevo.payments.domain.repositories.InAppPurchaseRepository
import kz.albevo.sdk.util.model.Response

class DefaultInAppProcessUseCase(
    private val balanceFillMethodsRepository: BalanceFillMethodsRepository,
    private val userRepository: UserRepository,
    private val inAppPurchaseRepository: InAppPurchaseRepository,
) : InAppProcessUseCase {

    override suspend fun createInAppOrder(
        paymentUrl: String,
        amount: Long,
        inAppProduct: InAppProduct,
        paymentMethodsPresenter: PaymentMethodsPresenter,
    ) {
        // The amount is stored before the user lookup, so it stays set even when the user is
        // missing or order creation fails; consumeInAppOrder reads it back.
        balanceFillMethodsRepository.setPaymentAmount(amount)

        // A null user id skips order creation and falls through to the elvis branch, which reports
        // an AuthenticationException to the presenter.
        loadUserId()?.let { userId ->
            val createOrderResponse = inAppPurchaseRepository.payGoogleCreate(
                inAppProduct = inAppProduct,
                userId = userId,
            )

            when(createOrderResponse) {
                is Response.Success -> {
                    // The server's order is saved before the presenter is told to continue.
                    inAppPurchaseRepository.saveOrder(createOrderResponse.result)
                    paymentMethodsPresenter.onInAppOrderCreated(paymentUrl, inAppProduct.skuKey)
                }
                is Response.Error -> {
                    paymentMethodsPresenter.onResponseException(createOrderResponse.error)
                }
            }
        } ?: paymentMethodsPresenter.onResponseException(AuthenticationException("User is not authorized"))
    }

    override suspend fun consumeInAppOrder(
        inAppPurchase: InAppPurchase,
        order: InAppOrder,
        paymentMethodsPresenter: PaymentMethodsPresenter,
    ) {
        val processOrderResponse = inAppPurchaseRepository.payGoogleProcess(
            order = order,
            inAppPurchase = inAppPurchase,
        )

        when(processOrderResponse) {
            is Response.Success -> {
                // The amount reported here is whatever setPaymentAmount last stored, not a value
                // carried by the processed order.
                paymentMethodsPresenter.onInAppOrderConsumed(
                    balanceFillMethodsRepository.getPaymentAmount()
                )
            }
            is Response.Error -> paymentMethodsPresenter.onResponseException(
                processOrderResponse.error
            )
        }
    }

    /**
     * This forces a refresh of the current user. It yields null when there is no current user or
     * no localId, and converts localId to a String otherwise.
     */
    private suspend fun loadUserId(): String? = userRepository.getCurrentUser(
        forceRefresh = true,
    )?.localId?.toString()
}
