/*
 * Loads the payment methods for an advert through a blocking network call and maps the API model
 * into domain PaymentMethods, keeping the last successful result. Failures come back as
 * Response.Error with exceptions built by the injected factory. Transport IOExceptions and empty
 * bodies use the no-argument factory call. Non-2xx replies pass the HTTP code and the error text.
 */
package kz.albevo.payments.data.repositories

import java.io.IOException

import kz.albevo.payments.data.mappers.PaymentMethodsMapper
import kz.albevo.payments.data.models.ApiPaymentMethods
import kz.albevo.payments.data.network.ServicePayMethodsNetworkDataSource
import kz.albevo.payments.domain.errors.NetworkFailureExceptionFactory
import kz.albevo.payments.domain.errors.ResponseException
import kz.albevo.payments.domain.paymentmethods.models.PaymentMethodData
import kz.albevo.payments.domain.paymentmethods.models.PaymentMethods
import kz.albevo.payments.domain.repositories.ServicePayMethodsRepository
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.model.Response

class DefaultServicePayMethodsRepository(
    private val servicePayMethodsNetworkDataSource: ServicePayMethodsNetworkDataSource,
    private val failureExceptionFactory: NetworkFailureExceptionFactory
) : ServicePayMethodsRepository {

    private var paymentMethods: PaymentMethods? = null

    override fun getPaymentMethods(
        paymentMethodData: PaymentMethodData
    ): Response<PaymentMethods, ResponseException> {
        // execute() runs synchronously and blocks the calling thread until the reply arrives or an
        // IOException is thrown.
        val paymentMethodsResponse = try {
            servicePayMethodsNetworkDataSource.getPaymentMethods(
                id = paymentMethodData.advertId,
                storage = paymentMethodData.advertStorage,
                service = paymentMethodData.service.key,
                messageId = paymentMethodData.messageId,
                resetViews = paymentMethodData.shouldReset?.toInt(),
                services = paymentMethodData.service.services
            ).execute()
        } catch (e: IOException) {
            Logger.d(TAG, e.localizedMessage, e)
            return Response.Error(failureExceptionFactory.createException())
        }

        // For a non-2xx reply, the server's error body text is used first, falling back to the
        // HTTP status message.
        if (!paymentMethodsResponse.isSuccessful) {
            val errorMessage =
                paymentMethodsResponse.errorBody()?.string() ?: paymentMethodsResponse.message()
            return Response.Error(
                failureExceptionFactory.createException(
                    paymentMethodsResponse.code(),
                    errorMessage
                )
            )
        }

        // A successful reply with no body is still treated as a failure.
        val paymentMethodsFromNet = paymentMethodsResponse.body()
            ?: return Response.Error(failureExceptionFactory.createException())

        PaymentMethodsMapper().map(paymentMethodsFromNet).also {
            paymentMethods = it
            return Response.Success(it)
        }
    }

    /**
     * Encodes the optional reset flag as 1 or 0; a null flag stays null through the safe call and
     * is sent as null.
     */
    private fun Boolean.toInt(): Int = if (this) 1 else 0

}

private val TAG = Logger.makeLogTag("DefaultServicePayMethodsRepository")
