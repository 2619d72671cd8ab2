/*
 * Fetches the cabinet balance top-up payment methods for an amount and returns them as domain
 * models, with in-app methods limited to the products the caller can offer. The raw API response
 * is cached together with the amount and the auth token it was fetched for, and it is reused while
 * both still match. Mapping and in-app filtering run on every call, so different SKU lists can be
 * applied to one cached response. Network, HTTP and empty-body failures come back as
 * Response.Error values built by the failure factory. The LiveData, paymentAmount and
 * isWebViewLoaded members are exposed as shared mutable state through the repository interface.
 */
package kz.albevo.payments.data.repositories

import androidx.lifecycle.MutableLiveData
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.payments.data.mappers.PaymentMethodsMapper
import kz.albevo.payments.data.models.ApiPaymentMethods
import kz.albevo.payments.data.network.BalanceFillMethodsNetworkDataSource
import kz.albevo.payments.domain.errors.NetworkFailureExceptionFactory
import kz.albevo.payments.domain.errors.ResponseException
import kz.albevo.payments.domain.paymentmethods.models.PaymentMethods
import kz.albevo.payments.domain.paymentmethods.models.PaymentMethodsGroup
import kz.albevo.payments.domain.repositories.BalanceFillMethodsRepository
import kz.albevo.payments.presentation.PaymentResultScreenCoordinator
import kz.albevo.payments.utils.Event
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.model.Response
import java.io.IOException

internal class DefaultBalanceFillMethodsRepository(
    private val balanceFillMethodsNetworkDataSource: BalanceFillMethodsNetworkDataSource,
    private val credentialStorage: CredentialStorage,
    private val failureExceptionFactory: NetworkFailureExceptionFactory
) : BalanceFillMethodsRepository {

    override val paymentResultScreenLiveData = MutableLiveData<Event<PaymentResultScreenCoordinator>>()

    /**
     * Amount of the last request, compared with the next amount to decide whether the cache can be
     * reused; it starts at 0.
     */
    override var paymentAmount: Long = 0

    private var authToken: String? = null

    /**
     * Unmapped body from the last successful fetch, so each call can filter it against its own SKU
     * list.
     */
    private var cachedApiPaymentMethods: ApiPaymentMethods? = null

    override var isWebViewLoaded: Boolean = false

    override fun getPaymentMethods(
        paymentAmount: Long,
        inAppProductsSkuKeys: List<String>
    ): Response<PaymentMethods, ResponseException> {
        val credential = credentialStorage.read()
        val authToken = credential?.token

        val apiPaymentMethods = cachedApiPaymentMethods

        // Cache hit only when amount, token and cached body all match, e.g. two calls for 500 by
        // the same user send one request, while a new login changes the token and forces a
        // refetch.
        if (this.paymentAmount == paymentAmount &&
            authToken == this.authToken &&
            apiPaymentMethods != null
        ) {
            val paymentMethods = PaymentMethodsMapper().map(apiPaymentMethods)
            return Response.Success(preparePaymentMethodsResponse(paymentMethods, inAppProductsSkuKeys))
        }

        this.paymentAmount = paymentAmount
        this.authToken = authToken

        val response: retrofit2.Response<ApiPaymentMethods>

        try {
            // execute() runs the request synchronously and blocks the calling thread, so this
            // method must not be called on the Android main thread.
            response = balanceFillMethodsNetworkDataSource.getPaymentMethods(paymentAmount).execute()
        } catch (e: IOException) {
            Logger.d(TAG, e.localizedMessage, e)
            return Response.Error(failureExceptionFactory.createException())
        }

        if (!response.isSuccessful) {
            // Prefers the raw error body text and falls back to the HTTP status message. The body
            // can be read only once.
            val errorText = if (response.errorBody() != null) {
                response.errorBody()!!.string()
            } else {
                response.message()
            }
            val exception = failureExceptionFactory.createException(response.code(), errorText)
            return Response.Error(exception)
        }

        val body = response.body()

        // A successful status with no body is treated as a generic failure, and the cache is left
        // unchanged.
        if (body == null) {
            return Response.Error(failureExceptionFactory.createException())
        }

        cachedApiPaymentMethods = body
        val paymentMethods = PaymentMethodsMapper().map(body)
        return Response.Success(preparePaymentMethodsResponse(paymentMethods, inAppProductsSkuKeys))
    }

    /**
     * With no SKU keys, in-app methods are dropped entirely. Otherwise only the in-app methods
     * whose googleSku, or productId when googleSku is null, equals one of the keys are kept. For
     * example, keys ["a"] against methods with googleSku a and b keep only a. A missing in-app
     * group becomes a group with null label and info and an empty list.
     */
    private fun preparePaymentMethodsResponse(
        paymentMethods: PaymentMethods,
        inAppProductsSkuKeys: List<String>
    ): PaymentMethods {
        if (inAppProductsSkuKeys.isEmpty()) {
            return PaymentMethods(
                primary = paymentMethods.primary,
                inApp = null,
                additional = paymentMethods.additional
            )
        }

        val updatedInApp = paymentMethods.inApp?.methods?.filter {
            val skuKey = it.data?.googleSku ?: it.data?.productId
            inAppProductsSkuKeys.any { inAppSkuKey -> inAppSkuKey == skuKey }
        }

        return PaymentMethods(
            primary = paymentMethods.primary,
            inApp = PaymentMethodsGroup(
                paymentMethods.inApp?.label,
                paymentMethods.inApp?.info,
                updatedInApp ?: emptyList()
            ),
            additional = paymentMethods.additional
        )
    }

}

private val TAG = Logger.makeLogTag(DefaultBalanceFillMethodsRepository::class.java.simpleName)
