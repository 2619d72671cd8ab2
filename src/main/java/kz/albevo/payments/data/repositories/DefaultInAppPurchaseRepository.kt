/*
 * Runs the server side of an in-app purchase in two steps and keeps the order locally between
 * them. payGoogleCreate posts the product's server key and the user id, then maps the reply into
 * an order. payGoogleProcess posts that order's id and payload along with the purchase's signature
 * and original JSON. Both calls use the blocking execute, so they hold the calling thread until
 * the server answers. saveOrder, restoreOrder and clearOrder hand the order to the local data
 * source, so an order made by the create step can be read back for the process step.
 */
package kz.albevo.payments.data.repositories

import java.io.IOException

import kz.albevo.payments.data.mappers.InAppOrderMapper
import kz.albevo.payments.data.models.InAppGoogleCreateRequestData
import kz.albevo.payments.data.models.InAppGoogleProcessRequestData
import kz.albevo.payments.data.network.InAppPurchaseNetworkDataSource
import kz.albevo.payments.domain.errors.NetworkFailureExceptionFactory
import kz.albevo.payments.domain.errors.ResponseException
import kz.albevo.payments.domain.inapp.models.InAppOrder
import kz.albevo.payments.domain.inapp.models.InAppProduct
import kz.albevo.payments.domain.inapp.models.InAppPurchase
import kz.albevo.payments.domain.repositories.InAppPurchaseRepository
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.model.Response

private val TAG = Logger.makeLogTag(DefaultInAppPurchaseRepository::class.java.simpleName)

/**
 * Default implementation of [InAppPurchaseRepository].
 */
internal class DefaultInAppPurchaseRepository(
    private val failureExceptionFactory: NetworkFailureExceptionFactory,
    private val inAppPurchaseNetworkDataSource: InAppPurchaseNetworkDataSource,
    private val inAppOrderLocalDataSource: InAppOrderLocalDataSource
) : InAppPurchaseRepository {

    override fun payGoogleCreate(
        inAppProduct: InAppProduct,
        userId: String
    ): Response<InAppOrder?, ResponseException> {
        // Positional arguments: serverKey fills the action field and userId fills the advertId
        // field.
        val data = InAppGoogleCreateRequestData(inAppProduct.serverKey, userId)

        // Only building and executing the call is guarded here. An IOException returns an error
        // from the factory's no-argument form, with no HTTP code.
        val response = try {
            val call = inAppPurchaseNetworkDataSource.payGoogleCreate(data)
            call.execute()
        } catch (e: IOException) {
            Logger.d(TAG, e.localizedMessage ?: "", e)

            val failureException = failureExceptionFactory.createException()
            return Response.Error(failureException)
        }

        // For a non-2xx reply, the error body text comes first and the status message is used when
        // there is no body. For example, a 400 with a body passes 400 and that text to the
        // factory.
        if (!response.isSuccessful) {
            val errorMessage = response.errorBody()?.string() ?: response.message()
            val failureException = failureExceptionFactory.createException(response.code(), errorMessage)
            return Response.Error(failureException)
        }

        // A successful reply with no body gives Success(null). Otherwise a new mapper turns the
        // API order into a domain order.
        val order = response.body()?.let(InAppOrderMapper()::map)

        return Response.Success(order)
    }

    override fun payGoogleProcess(
        inAppOrder: InAppOrder,
        purchase: InAppPurchase
    ): Response<Boolean, ResponseException> {
        return try {
            val requestData = getInAppGoogleProcessRequestData(inAppOrder, purchase)
            val response = inAppPurchaseNetworkDataSource.payGoogleProcess(requestData).execute()
            // A non-2xx reply still comes back as Success(false), so callers must check the
            // boolean. Only I/O failures produce Error here.
            Response.Success(response.isSuccessful)
        } catch (e: IOException) {
            Logger.d(TAG, e.localizedMessage, e)

            val failureException = failureExceptionFactory.createException()
            Response.Error(failureException)
        }
    }

    // A null order is ignored, so any order already stored stays as it was.
    override fun saveOrder(inAppOrder: InAppOrder?) {
        if (inAppOrder != null) {
            inAppOrderLocalDataSource.write(inAppOrder)
        }
    }

    override fun restoreOrder(): InAppOrder? {
        return inAppOrderLocalDataSource.read()
    }

    override fun clearOrder() {
        inAppOrderLocalDataSource.clear()
    }

    private fun getInAppGoogleProcessRequestData(
        inAppOrder: InAppOrder,
        purchase: InAppPurchase
    ): InAppGoogleProcessRequestData {
        return InAppGoogleProcessRequestData(
            orderId = inAppOrder.orderId,
            payload = inAppOrder.payload,
            signature = purchase.signature,
            originalJson = purchase.originalJson
        )
    }
}
