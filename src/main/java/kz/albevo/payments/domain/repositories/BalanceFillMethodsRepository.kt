/*
 * Declares the contract for the balance-fill payment-methods source. It holds a mutable payment
 * amount and a web-view-loaded flag, and exposes result-screen coordinators wrapped in Event as
 * LiveData.
 */
package kz.albevo.payments.domain.repositories

import androidx.lifecycle.LiveData
import kz.albevo.payments.domain.errors.ResponseException
import kz.albevo.payments.domain.paymentmethods.models.PaymentMethods
import kz.albevo.payments.presentation.PaymentResultScreenCoordinator
import kz.albevo.payments.utils.Event
import kz.albevo.sdk.util.model.Response

interface BalanceFillMethodsRepository {

    var paymentAmount: Long

    var isWebViewLoaded: Boolean

    /**
     * Synchronous lookup by amount and in-app SKU keys; failures arrive as ResponseException
     * inside the SDK Response.
     */
    fun getPaymentMethods(
        paymentAmount: Long,
        inAppProductsSkuKeys: List<String>
    ): Response<PaymentMethods, ResponseException>

    val paymentResultScreenLiveData: LiveData<Event<PaymentResultScreenCoordinator>>
}
