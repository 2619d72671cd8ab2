/*
 * Implements the in-app purchase repository by calling the Google endpoints synchronously and
 * turning each outcome into a Response, and hands order persistence to a local data source.
 * payCreate posts the product's server key and the user id, then maps the returned order.
 * payProcess then posts that order's id and payload together with the purchase signature and
 * original JSON. A network IOException becomes a generic failure from the factory, while HTTP
 * errors are handled differently by each call.
 */
package kz.albevo.in_app_payment.data

import java.io.IOException
import kz.albevo.in_app_payment.data.model.InAppGoogleCreateRequestData
import kz.albevo.in_app_payment.data.model.InAppGoogleProcessRequestData
import kz.albevo.payments.data.mappers.InAppOrderMapper
import kz.albevo.payments.data.repositories.InAppOrderLocalDataSource
import kz.albevo.payments.domain.errors.NetworkFailureExceptionFactory
import kz.albevo.payments.domain.errors.ResponseException
import kz.albevo.payments.domain.inapp.models.InAppOrder
import kz.albevo.payments.domain.inapp.models.InAppProduct
import kz.albevo.payments.domain.inapp.models.InAppPurchase
import kz.albevo.payments.domain.repositories.InAppPurchaseRepository
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.model.Response

private val TAG: String = Logger.makeLogTag("GoogleInAppPurchaseRepository")

class GoogleInAppPurchaseRepository(
    private val failureExceptionFactory: NetworkFailureExceptionFactory,
    private val inAppPurchaseNetworkDataSource: GoogleInAppPurchaseNetworkDataSource,
    private val inAppOrderLocalDataSource: InAppOrderLocalDataSource
) : InAppPurchaseRepository {

    override fun payCreate(
        inAppProduct: InAppProduct,
        userId: String
    ): Response<InAppOrder?, ResponseException> {
        val requestBodyJson = InAppGoogleCreateRequestData(inAppProduct.serverKey, userId)
        // execute() blocks, so this must run off the main thread; an IOException returns early
        // with a generic failure built without a status code.
        val response = try {
            inAppPurchaseNetworkDataSource.payGoogleCreate(requestBodyJson).execute()
        } catch (exception: IOException) {
            Logger.d(TAG, exception.localizedMessage ?: "", exception)

            return Response.Error(failureExceptionFactory.createException())
        }
        return if (response.isSuccessful) {
            // A successful response with an empty body yields Success(null) rather than an error.
            Response.Success(
                response.body()
                    ?.let { InAppOrderMapper().map(it) }
            )
        } else {
            // Prefers the server's error body text and falls back to the HTTP status message.
            val message = response.errorBody()?.string() ?: response.message()
            Response.Error(failureExceptionFactory.createException(response.code(), message))
        }
    }

    override fun payProcess(
        inAppOrder: InAppOrder,
        purchase: InAppPurchase,
        paymentUrl: String?,
        userId: Long,
    ): Response<Boolean, ResponseException> {
        return try {
            val response = inAppPurchaseNetworkDataSource.payGoogleProcess(
                getInAppGoogleProcessRequestData(inAppOrder, purchase)
            ).execute()
            // HTTP errors are not turned into Error here: a non-2xx status gives Success(false).
            Response.Success(response.isSuccessful)
        } catch (exception: IOException) {
            Logger.d(TAG, exception.localizedMessage, exception)

            Response.Error(failureExceptionFactory.createException())
        }
    }

    override fun saveOrder(inAppOrder: InAppOrder?) {
        // A null order is ignored, which leaves any stored order unchanged.
        inAppOrder?.let { inAppOrderLocalDataSource.write(it) }
    }

    override fun restoreOrder(): InAppOrder? {
        return inAppOrderLocalDataSource.read()
    }

    override fun clearOrder() {
        inAppOrderLocalDataSource.clear()
    }

    private fun getInAppGoogleProcessRequestData(
        inAppOrder: InAppOrder, purchase: InAppPurchase
    ): InAppGoogleProcessRequestData {
        return InAppGoogleProcessRequestData(
            inAppOrder.orderId,
            inAppOrder.payload,
            purchase.signature,
            purchase.originalJson
        )
    }
}
