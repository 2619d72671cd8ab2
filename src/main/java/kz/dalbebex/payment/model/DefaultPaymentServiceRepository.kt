/*
 * Runs the payment flow for one advert. setupRepository stores the chosen service and the advert
 * details, and the later requests read them. The class loads payment methods into a shared
 * LiveData, applies a service through the main API and reports the outcome to a
 * PaymentApiListener, and sends a card payment to the host named in a payment URL. A card result
 * is mapped to a PaymentResult and then spread over several LiveData fields that screens observe.
 * userSetService and the success path of a card payment read the lateinit service, so
 * setupRepository must run before them.
 */
package kz.dalbebex.payment.model

import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import kz.albevo.analytics.core.domain.screenrecorder.AnalyticsScreen
import kz.albevo.analytics.core.domain.screenrecorder.ScreenRecorder
import kz.albevo.crashlytics.Crashlytics
import kz.albevo.network.model.Response
import kz.albevo.payments.data.mappers.PaymentMethodsMapper
import kz.albevo.payments.data.mappers.PaymentResultMapper
import kz.albevo.payments.data.models.ApiPaymentMethods
import kz.albevo.payments.data.models.ApiPaymentResult
import kz.albevo.payments.domain.models.PaymentResult
import kz.albevo.payments.domain.models.PaymentResultStatus
import kz.dalbebex.api.DalbebexApi
import kz.dalbebex.api.exception.ResponseException
import kz.dalbebex.network.data.extension.asResponse
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.payment.api.PaymentApiListener
import kz.dalbebex.payment.api.PaymentApiPay
import kz.dalbebex.payment.api.PaymentCardClient
import kz.dalbebex.utils.Event
import kz.dalbebex.utils.SingleLiveEvent

import retrofit2.Call
import retrofit2.Callback

/**
 * Holds per-payment state in mutable fields, so an instance serves one setup at a time, and each
 * setupRepository call replaces all six values.
 */
class DefaultPaymentServiceRepository(
        private val dalbebexApi: DalbebexApi,
        private val paymentCardClient: PaymentCardClient,
        private val paymentApiPay: PaymentApiPay,
        private val exceptionFactory: AbstractExceptionFactory,
        private val screenRecorder: ScreenRecorder<AnalyticsScreen>,
        private val crashlytics: Crashlytics
) : PaymentServiceRepository {

    val authorizationResultLiveData = SingleLiveEvent<Boolean>()
    val paymentSuccessMessageLiveData = SingleLiveEvent<Int>()
    val paymentErrorMessageLiveData = SingleLiveEvent<Int>()
    val paymentErrorLiveData = SingleLiveEvent<ErrorPaymentData>()
    /**
     * Set together with updateMyAdvertsOnPaymentSuccessLiveData in onPaymentSuccess, from the same
     * SuccessPaymentData object.
     */
    val paymentSuccessLiveData = SingleLiveEvent<SuccessPaymentData>()
    /**
     * Wraps the data in Event rather than using SingleLiveEvent, so the value stays stored and
     * each observer has to consume the Event itself.
     */
    val updateMyAdvertsOnPaymentSuccessLiveData = MutableLiveData<Event<SuccessPaymentData>>()
    /**
     * Set to true at the start of showCardPaymentResult for every status, including the ones that
     * post nothing else.
     */
    val paymentFinishLiveData = SingleLiveEvent<Boolean>()
    /**
     * Gets only the text of SERVER_ERROR and PROVIDER_ERROR card results, and only when that text
     * is not null.
     */
    val paymentCardErrorMessageLiveData = MutableLiveData<Event<String>>()

    /**
     * Assigned only in setupRepository, and reading it before then throws
     * UninitializedPropertyAccessException. Only requestPaymentMethodsService checks isInitialized
     * first.
     */
    private lateinit var service: DalbebexService
    private var advertId: Long = 0
    private var advertStorageId: String = ""

    private var isMyAdvert: Boolean = false
    private var isSalesScreen: Boolean = false
    private var messageId: Long? = null

    /**
     * One instance is returned by every successful-path call to requestPaymentMethodsService, so a
     * later request overwrites the value that earlier observers see.
     */
    private val paymentMethodsLiveData = MutableLiveData<Response<List<kz.albevo.payments.domain.paymentmethods.models.PaymentMethod>>>()

    init {
        sendCrashlyticsLog("init")
    }

    /**
     * Stores the values as given, with no checks, and replaces any earlier setup.
     */
    override fun setupRepository(service: DalbebexService, advertId: Long, advertStorageId: String, isMyAdvert: Boolean, isSalesScreen: Boolean, messageId: Long?) {
        sendCrashlyticsLog("setupRepository")
        this.service = service
        this.advertId = advertId
        this.advertStorageId = advertStorageId
        this.isMyAdvert = isMyAdvert
        this.isSalesScreen = isSalesScreen
        this.messageId = messageId
    }

    /**
     * Throws if setupRepository has not run, because service is lateinit.
     */
    override fun readService() = service

    override fun readAdvertStorageId() = advertStorageId

    override fun readAdvertId() = advertId

    override fun readIsMyAdvertFlag() = isMyAdvert

    override fun readIsSalesScreenFlag() = isSalesScreen

    override fun readMessageId() = messageId

    override fun requestPaymentMethodsService(): LiveData<Response<List<kz.albevo.payments.domain.paymentmethods.models.PaymentMethod>>> {
        sendCrashlyticsLog("requestPaymentMethodsService")
        // Before setup, returns a new LiveData that already holds an error and sends no request.
        // The shared paymentMethodsLiveData is left untouched.
        if (!this::service.isInitialized) return MutableLiveData<Response<List<kz.albevo.payments.domain.paymentmethods.models.PaymentMethod>>>(Response(exceptionFactory.createException()))

        paymentApiPay.getPaymentMethodsService(
                advertId.toString(),
                advertStorageId,
                service.accountKey,
                service.services
        ).enqueue(object : Callback<ApiPaymentMethods> {
            override fun onResponse(call: Call<ApiPaymentMethods>, response: retrofit2.Response<ApiPaymentMethods>) {
                // A non-2xx reply is turned into an exception that carries its HTTP code and
                // message.
                if (!response.isSuccessful) {
                    paymentMethodsLiveData.value = Response(exceptionFactory.createException(response.code(), response.message()))
                    return
                }
                val res = response.body()?.let { PaymentMethodsMapper().map(it) }
                // Only the primary group's methods are published. If the body, primary or methods
                // is null, no value is set and observers keep the previous one.
                res?.primary?.methods?.let { paymentMethodsLiveData.value = Response(it) }
            }

            override fun onFailure(call: Call<ApiPaymentMethods>, t: Throwable) {
                paymentMethodsLiveData.value = Response(exceptionFactory.createException())
            }
        })

        return paymentMethodsLiveData
    }

    override fun userSetService(shouldIgnoreStorage: Boolean, listener: PaymentApiListener) {
        // When shouldIgnoreStorage is true, the storage id is sent as null. skipLogChange is true
        // only for the account key "auto-re".
        dalbebexApi.userSetService(
                shouldIgnoreStorage,
                if (shouldIgnoreStorage) null else advertStorageId,
                service.accountKey,
                service.accountComment,
                advertId.toString(),
                skipLogChange = service.accountKey == "auto-re",
                services = service.services,
                messageId = messageId
        ).enqueue(object : Callback<Map<String, String>> {
            override fun onFailure(call: Call<Map<String, String>>, t: Throwable) {
                listener.onError(exceptionFactory.createException(null, null))
            }

            override fun onResponse(call: Call<Map<String, String>>, retrofitResponse: retrofit2.Response<Map<String, String>>) {
                // asResponse turns the Retrofit reply into Success or Error using the same
                // exception factory.
                when(val result = retrofitResponse.asResponse(exceptionFactory)){
                    is kz.albevo.sdk.util.model.Response.Success ->{
                        // A successful HTTP reply can still carry an error in its body, so the map
                        // is checked before onSuccess is called.
                        val error = getServerError(result.result as Map<String, String>)
                        if (error != null) {
                            listener.onError(error)
                        } else{
                            listener.onSuccess()
                        }
                    }
                    is kz.albevo.sdk.util.model.Response.Error -> {
                        (result.error as? ResponseException)?.let { listener.onError(it) }
                    }
                }
            }
        })
    }

    override fun makeCardPayment(paymentUrl: String, nameForAnalytics: String, listener: PaymentApiListener) {
        // The payment URL is split into three parts: scheme plus host picks the client, the path
        // without its leading slash is the endpoint, and the query becomes a parameter map.
        val url = Uri.parse(paymentUrl)
        paymentCardClient.createService(getHost(url))
                .makeCardPayment(url.getPathWithoutHost(), url.getQueryParametersMap())
                .enqueue(object : Callback<ApiPaymentResult> {
                    override fun onResponse(call: Call<ApiPaymentResult>, response: retrofit2.Response<ApiPaymentResult>) {
                        if (!response.isSuccessful) {
                            listener.onError(exceptionFactory.createException(response.code(), response.message()))
                            return
                        }
                        // onSuccess is called before the result is shown, so the listener hears
                        // success even when the mapped status is an error. A null body is reported
                        // as an error.
                        response.body()?.let {
                            val result = PaymentResultMapper().map(it)
                            listener.onSuccess()
                            showCardPaymentResult(result)
                        } ?: listener.onError(exceptionFactory.createException())
                    }

                    override fun onFailure(call: Call<ApiPaymentResult>, t: Throwable) {
                        listener.onError(exceptionFactory.createException())
                    }
                })
    }

    /**
     * The platform argument is fixed to "android", and version is passed through unchanged.
     */
    override fun getPaymentMethodsRefill(version: String) = executeSafely(paymentApiPay.getPaymentMethodsRefill(version, "android"), exceptionFactory)

    override fun postUserSetService(name: String, storageId: String, id: String, comment: String, skipLog: String): kz.albevo.sdk.util.model.Response<UserSetServiceResult, Exception> {
        return executeSafely(paymentApiPay.postUserSetService(name, storageId, id, comment, skipLog), exceptionFactory)
    }

    fun showCardPaymentResult(paymentResult: PaymentResult) {
        // Set before the status branch so that observers learn the payment finished whatever the
        // outcome.
        paymentFinishLiveData.value = true
        when (paymentResult.status) {
            PaymentResultStatus.SUCCESS -> {
                val service = readService()
                // For the account key "re", the success message is skipped, but onPaymentSuccess
                // still runs.
                if (service.accountKey != "re") {
                    paymentSuccessMessageLiveData.value = service.mPaymentMessageRes
                }
                // Card successes report the service's analytics name, not the "account" default of
                // onPaymentSuccess.
                onPaymentSuccess(readService().serviceNameForAnalytics)
            }
            PaymentResultStatus.SERVER_ERROR,
            PaymentResultStatus.PROVIDER_ERROR -> {
                paymentResult.data?.message?.let { paymentCardErrorMessageLiveData.value = Event(it) }
            }
            else -> {
                /* no-op  no action required */
            }
        }
    }

    /**
     * The default "account" applies to callers that pass no method name. For example, advertId 42
     * becomes advertId "42", and status holds advertStorageId, not a payment status.
     */
    fun onPaymentSuccess(paymentMethodName: String = "account") {
        val successPaymentData = SuccessPaymentData(
                advertId = advertId.toString(),
                status = advertStorageId,
                service = service.accountKey,
                paymentMethodName = paymentMethodName
                                                   )
        paymentSuccessLiveData.value = successPaymentData
        updateMyAdvertsOnPaymentSuccessLiveData.value = Event(successPaymentData)
    }

    /**
     * Example: {status=error, code=12, message=m} gives ("m", 12). {status=ok} gives null.
     * {error_code=5, error=x} gives ("x", 5). A status of "error" without both code and message
     * falls through to null. A code that is not numeric makes toInt throw.
     */
    private fun getServerError(data: Map<String, String>): ResponseException.ServerResponseException? {
        if (data.containsKey(STATUS)) {
            if (ERROR == data[STATUS]) {
                if (data.containsKey(CODE) && data.containsKey(MESSAGE_PARAMETER)) {
                    return ResponseException.ServerResponseException(
                            data[MESSAGE_PARAMETER].orEmpty(),
                            data[CODE]?.toInt() ?: 0
                                                  )
                }
            } else {
                return null
            }
        } else if (data.containsKey(ERROR_CODE)) {
            return ResponseException.ServerResponseException(
                    data[ERROR].orEmpty(),
                    data[ERROR_CODE]?.toInt() ?: 0
                                          )
        }
        return null
    }

    /**
     * Возвращает Path без хоста
     */
    private fun Uri.getPathWithoutHost() = path?.trimStart('/') ?: ""

    private fun getHost(uri: Uri): String {
        return "${uri.scheme}://${uri.host}"
    }


    /**
     * Each pair of the raw query is split on the first "=", then key and value are decoded.
     * Example: "a=1&b=2" gives {a=1, b=2}. A bare "flag" maps to itself, and "a=1=2" gives
     * a="1=2". A key that repeats keeps its last value.
     */
    private fun Uri.getQueryParametersMap(): Map<String, String> {
        val parametersMap = mutableMapOf<String, String>()

        // Checks the decoded query for presence but splits the encoded one, so a "&" or "="
        // encoded inside a value is not taken as a delimiter.
        if (query != null) {
            encodedQuery?.split(QUERY_PARAMETERS_DELIMITER)?.forEach {
                // limit = 2 keeps any further "=" inside the value. A part with no "=" gives a
                // one-item list, so the key and the value are the same string.
                val parameter = it.split(QUERY_PARAMETER_KEY_VALUE_DELIMITER, limit = 2)
                val parameterKey = parameter.firstOrNull() ?: return@forEach
                val parameterValue = parameter.lastOrNull() ?: return@forEach
                parametersMap[Uri.decode(parameterKey)] = Uri.decode(parameterValue)
            }
        }

        // messageId is added after the URL parameters, so it replaces any messageId the query
        // already had.
        messageId?.let {
            parametersMap[KEY_MESSAGE_ID] = it.toString()
        }
        return parametersMap
    }

    private fun sendCrashlyticsLog(methodName: String) {
        // Logs the current and previous screen names plus this instance's toString, so log lines
        // can be matched to one repository instance.
        crashlytics.log("$methodName: prev screen=${screenRecorder.previousScreenName} curr screen=${screenRecorder.currentScreenName} instance=$this")
    }
}

private const val ERROR = "error"
private const val ERROR_CODE = "error_code"
private const val CODE = "code"
private const val MESSAGE_PARAMETER = "message"
private const val STATUS = "status"
/**
 * Public, unlike the other keys, so code outside this file can refer to the messageId query key.
 */
const val KEY_MESSAGE_ID = "messageId"
private const val QUERY_PARAMETERS_DELIMITER = "&"
private const val QUERY_PARAMETER_KEY_VALUE_DELIMITER = "="
