/*
 * Holds the state of one payment (service, advert ids, method data) and runs card payments against
 * a URL given at call time. setupRepository must run before the read methods that return lateinit
 * fields, or they throw; isPaymentServiceInitialized and isPaymentMethodDataInitialized let
 * callers check first. makeCardPayment splits the URL into host, path and query map, posts through
 * a per-host service, reports the transport outcome to the listener, then maps the body and pushes
 * its status into the live data fields.
 */
package kz.albevo.payments.servicepay.data

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import kz.albevo.payments.data.mappers.PaymentResultMapper
import kz.albevo.payments.data.models.ApiPaymentResult
import kz.albevo.payments.domain.errors.NetworkFailureExceptionFactory
import kz.albevo.payments.domain.models.PaymentResult
import kz.albevo.payments.domain.models.PaymentResultStatus
import kz.albevo.payments.domain.paymentmethods.models.PaymentMethodData
import kz.albevo.payments.servicepay.domain.models.PaymentService
import kz.albevo.payments.servicepay.domain.repositories.PaymentServiceRepository
import kz.albevo.payments.utils.Event
import kz.albevo.payments.utils.SingleLiveEvent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DefaultPaymentServiceRepository(
    private val paymentCardClient: PaymentCardClient,
    private val exceptionFactory: NetworkFailureExceptionFactory
) : PaymentServiceRepository {

    /**
     * Set only by the PaymentMethodData overload of setupRepository, so readPaymentMethodData
     * throws if only the other overload has run.
     */
    private lateinit var paymentMethodData: PaymentMethodData
    private lateinit var service: PaymentService
    private var advertId: Long = 0L
    private lateinit var advertStorageId: String
    private var isMyAdvert: Boolean = false
    private var isSalesScreen: Boolean = false
    /**
     * Public and mutable; stays at 0 until a caller assigns it.
     */
    var paymentAmount: Long = DEFAULT_PAYMENT_AMOUNT

    /**
     * Receives the configured service when a card payment result has status SUCCESS.
     */
    val paymentSuccessMessageLiveData =
        SingleLiveEvent<PaymentService>()
    val paymentErrorMessageLiveData = SingleLiveEvent<Int>()
    /**
     * Receives the server's message text when the result is a provider or server error.
     */
    val paymentCardErrorMessageLiveData = MutableLiveData<Event<String>>()

    override fun setupRepository(service: PaymentService, advertId: Long, advertStorageId: String) {
        this.service = service
        this.advertId = advertId
        this.advertStorageId = advertStorageId
    }

    /**
     * Stores the method data, then delegates to the other overload, so both overloads leave
     * service, advertId and advertStorageId set.
     */
    override fun setupRepository(paymentMethodData: PaymentMethodData) {
        this.paymentMethodData = paymentMethodData
        setupRepository(
            service = paymentMethodData.service,
            advertId = paymentMethodData.advertId,
            advertStorageId = paymentMethodData.advertStorage
        )
    }

    override fun readService(): PaymentService = service
    override fun readAdvertStorageId(): String = advertStorageId
    override fun readAdvertId(): Long = advertId
    override fun readIsMyAdvertFlag(): Boolean = isMyAdvert
    override fun readIsSalesScreenFlag(): Boolean = isSalesScreen
    override fun readPaymentAmount(): Long = paymentAmount
    override fun readPaymentMethodData(): PaymentMethodData = paymentMethodData

    override fun isPaymentMethodDataInitialized(): Boolean = this::paymentMethodData.isInitialized

    override fun makeCardPayment(
        paymentUrl: String,
        nameForAnalytics: String,
        listener: PaymentApiListener
    ) {
        val uri = Uri.parse(paymentUrl)
        paymentCardClient.createService(getHost(uri))
            .makeCardPayment(
                urlWithoutHost = getPathWithoutHost(uri),
                queryParameters = getQueryParametersMap(uri)
            ).enqueue(object : Callback<ApiPaymentResult> {
                // Transport failures report a generic exception with no HTTP code.
                override fun onFailure(call: Call<ApiPaymentResult>, t: Throwable) {
                    listener.onError(exceptionFactory.createException())
                }

                override fun onResponse(
                    call: Call<ApiPaymentResult>,
                    response: Response<ApiPaymentResult>
                ) {
                    // Non-2xx responses report the HTTP code with the error body text, or the
                    // status message when there is no error body.
                    if (!response.isSuccessful) {
                        listener.onError(
                            exceptionFactory.createException(
                                serverErrorCode = response.code(),
                                message = getErrorMessage(response)
                            )
                        )
                        return
                    }
                    // A successful response with an empty body is reported to the listener as an
                    // error.
                    val paymentResult = response.body()
                        ?: return listener.onError(exceptionFactory.createException())
                    val mappedResult = PaymentResultMapper().map(paymentResult)
                    // onSuccess only means a body arrived; whether the payment itself succeeded is
                    // decided by the mapped status below.
                    listener.onSuccess()
                    showCardPaymentResult(mappedResult)
                }
            })
    }

    override fun isPaymentServiceInitialized(): Boolean = this::service.isInitialized

    /**
     * Setting value needs the main thread, which the callback executor in DefaultPaymentCardClient
     * provides. SUCCESS is dropped if no service was set up, an error with no message posts
     * nothing, and any other status is ignored.
     */
    fun showCardPaymentResult(paymentResult: PaymentResult) {
        when (paymentResult.status) {
            PaymentResultStatus.SUCCESS -> {
                if (!isPaymentServiceInitialized()) return
                paymentSuccessMessageLiveData.value = readService()
            }
            PaymentResultStatus.PROVIDER_ERROR, PaymentResultStatus.SERVER_ERROR -> {
                paymentResult.data?.message?.let {
                    paymentCardErrorMessageLiveData.value = Event(it)
                }
            }
            else -> Unit
        }
    }

    private fun <T : Any?> getErrorMessage(response: Response<T>): String {
        // Reading the error body consumes it, so it can be read only once per response.
        return response.errorBody()?.string()
            ?: response.message()
    }

    private fun getPathWithoutHost(uri: Uri): String {
        val path = uri.path ?: ""
        return path.trimStart('/')
    }

    /**
     * Splits the raw query on "&" and the first "=", then decodes each part: "a=1&b=2" gives
     * {a=1, b=2}; a repeated key keeps its last value, and a key without "=" maps to itself.
     */
    private fun getQueryParametersMap(uri: Uri): Map<String, String> {
        val result = mutableMapOf<String, String>()
        // A URL with no query has a null encodedQuery, which yields an empty map.
        uri.encodedQuery?.split(QUERY_PARAMETERS_DELIMITER)?.forEach { queryParameter ->
            queryParameter.split(QUERY_PARAMETER_KEY_VALUE_DELIMITER, limit = 2).apply {
                result[Uri.decode(first())] = Uri.decode(last())
            }
        }
        return result
    }

    private fun getHost(uri: Uri) = "${uri.scheme}://${uri.host}"
}

private const val DEFAULT_PAYMENT_AMOUNT = 0L

private const val QUERY_PARAMETERS_DELIMITER = "&"

private const val QUERY_PARAMETER_KEY_VALUE_DELIMITER = "="
