/*
 * Makes a card payment by posting to a URL supplied by the caller and turns the reply into a
 * success or an error. Transport failures and non-2xx statuses become errors built by the failure
 * factory. A 2xx reply is mapped to a PaymentResult and judged by its status field, and only
 * SUCCESS yields Response.Success. Nothing is cached, so each call sends a new request.
 */
package kz.albevo.payments.data.repositories

import kz.albevo.payments.data.mappers.PaymentResultMapper
import kz.albevo.payments.data.models.ApiPaymentResult
import kz.albevo.payments.data.network.CardPaymentNetworkDataSource
import kz.albevo.payments.domain.errors.NetworkFailureExceptionFactory
import kz.albevo.payments.domain.models.PaymentResult
import kz.albevo.payments.domain.models.PaymentResultStatus
import kz.albevo.payments.domain.models.Response
import kz.albevo.payments.domain.repositories.CardPaymentRepository
import kz.albevo.sdk.util.Logger
import java.io.IOException

internal class DefaultCardPaymentRepository(
    private val cardPaymentNetworkDataSource: CardPaymentNetworkDataSource,
    private val failureExceptionFactory: NetworkFailureExceptionFactory
) : CardPaymentRepository {

    override fun makeCardPayment(paymentUrl: String): Response<PaymentResult> {
        val response: retrofit2.Response<ApiPaymentResult>

        try {
            // execute() blocks the calling thread, and only IOException is caught here.
            response = cardPaymentNetworkDataSource.makeCardPayment(paymentUrl).execute()
        } catch (e: IOException) {
            Logger.d(TAG, e.localizedMessage, e)
            return Response.Error(failureExceptionFactory.createException())
        }

        if (!response.isSuccessful) {
            // Uses the error body text when present, falling back to the HTTP status message.
            val errorText = if (response.errorBody() != null) {
                response.errorBody()!!.string()
            } else {
                response.message()
            }
            val exception = failureExceptionFactory.createException(response.code(), errorText)
            return Response.Error(exception)
        }

        val body = response.body()

        // A missing body maps to a null result, which ends in the generic-error branch below.
        return getPaymentResultResponse(body?.let { PaymentResultMapper().map(it) })
    }

    private fun getPaymentResultResponse(paymentResult: PaymentResult?): Response<PaymentResult> {
        // A null result, a null status and any status other than the three named all end in a
        // generic error.
        return when (paymentResult?.status) {

            PaymentResultStatus.SUCCESS -> Response.Success(paymentResult)

            // Both error statuses pass on the server's message when the result carries data, e.g.
            // a PROVIDER_ERROR whose data holds a message reaches the caller with that text.
            // Without data they produce a generic error.
            PaymentResultStatus.PROVIDER_ERROR, PaymentResultStatus.SERVER_ERROR -> {
                val errorData = paymentResult.data

                if (errorData != null) {
                    Response.Error(failureExceptionFactory.createException(errorData.message))
                } else {
                    Response.Error(failureExceptionFactory.createException())
                }
            }

            else -> Response.Error(failureExceptionFactory.createException())
        }
    }

}

private val TAG = Logger.makeLogTag(DefaultCardPaymentRepository::class.java.simpleName)
