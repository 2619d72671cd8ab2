package kz.albevo.network.internal

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.IOException
import java.nio.charset.Charset
import java.net.SocketTimeoutException
import java.util.TreeMap
import java.util.concurrent.TimeUnit
import kz.albevo.network.exception.AuthenticationException
import kz.albevo.network.exception.NoConnectionException
import kz.albevo.network.exception.NotFoundException
import kz.albevo.network.exception.ServerResponseException
import kz.albevo.network.model.NetworkResponse
import kz.albevo.network.model.NetworkResponse.StatusCode
import kz.albevo.network.request.Request
import okhttp3.OkHttpClient
import okhttp3.Response

/**
 * [Network] over OkHttp: the client built from [httpClientBuilder] carries the interceptors added
 * to the builder.
 */
class OkHttpNetwork(
    httpClientBuilder: OkHttpClient.Builder,
    private val requestBodyAdapter: RequestBodyAdapter
) : Network {

    private val httpClient: OkHttpClient = httpClientBuilder.build()

    /**
     * Answers 2xx are returned; 401/403, 404 and any other status are thrown as
     * [AuthenticationException], [NotFoundException] and [ServerResponseException] (304 gives one
     * whose isNotModified is true). A request with a retry policy is tried again after a timeout
     * until its retries run out.
     */
    @Throws(
        NotFoundException::class,
        NoConnectionException::class,
        ServerResponseException::class,
        AuthenticationException::class
    )
    override fun performRequest(
        request: Request<*>,
        responseHeaders: MutableMap<String, String>,
        traceMarker: String
    ): NetworkResponse {
        val url = request.url
        val httpRequest = createHttpRequest(request, url)
        val retryPolicy = request.retryPolicy
        var attempt = 0
        while (true) {
            val client = retryPolicy?.let { createClient(it.getTimeoutMs(attempt)) } ?: httpClient
            try {
                request.addMarker("network-http-attempt-$attempt", traceMarker)
                return client.newCall(httpRequest).execute().use { response ->
                    readResponse(response, url, responseHeaders)
                }
            } catch (exception: IOException) {
                if (exception is SocketTimeoutException && retryPolicy != null &&
                    attempt < retryPolicy.maxNumRetries
                ) {
                    attempt++
                    request.addMarker("network-timeout-retry", traceMarker)
                    continue
                }
                throw NoConnectionException(
                    exception,
                    NoConnectionException.ErrorCodes.getErrorType(exception),
                    url
                )
            }
        }
    }

    private fun createHttpRequest(request: Request<*>, url: String): okhttp3.Request {
        val builder = okhttp3.Request.Builder().url(url)
        request.headers.forEach { (name, value) ->
            if (name != null && value != null) {
                builder.header(name, value)
            }
        }
        when (request.method) {
            Request.Method.POST -> builder.post(requestBodyAdapter.convertTo(request))
            Request.Method.PUT -> builder.put(requestBodyAdapter.convertTo(request))
            Request.Method.DELETE ->
                if (request.body.isNullOrEmpty()) builder.delete()
                else builder.delete(requestBodyAdapter.convertTo(request))
            else -> builder.get()
        }
        return builder.build()
    }

    private fun createClient(timeoutMs: Int): OkHttpClient {
        val timeout = timeoutMs.toLong()
        return httpClient.newBuilder()
            .connectTimeout(timeout, TimeUnit.MILLISECONDS)
            .readTimeout(timeout, TimeUnit.MILLISECONDS)
            .writeTimeout(timeout, TimeUnit.MILLISECONDS)
            .build()
    }

    private fun readResponse(
        response: Response,
        url: String,
        responseHeaders: MutableMap<String, String>
    ): NetworkResponse {
        // Header names are matched without regard to case, as HTTP defines them.
        val headers: MutableMap<String, String> = TreeMap(String.CASE_INSENSITIVE_ORDER)
        response.headers.forEach { (name, value) -> headers[name] = value }
        responseHeaders.putAll(headers)
        val data = response.body?.bytes() ?: ByteArray(0)
        val statusCode = response.code
        val networkTime = response.receivedResponseAtMillis - response.sentRequestAtMillis
        if (response.isSuccessful) {
            return NetworkResponse(statusCode, data, headers, false, networkTime)
        }
        val body = readErrorBody(data, headers)
        val message = body?.textOf(ERROR_MESSAGE_KEYS) ?: "HTTP $statusCode for $url"
        val errorCode = body?.codeOf(ERROR_CODE_KEYS) ?: -1
        val rawData = body?.let { objectMapper.convertValue(it, Map::class.java) }
        throw when (statusCode) {
            StatusCode.UNAUTHORIZED, StatusCode.FORBIDDEN ->
                AuthenticationException(message, errorCode, statusCode, body?.textOf(ERROR_MESSAGE_KEYS), rawData)
            StatusCode.NOT_FOUND -> NotFoundException(message)
            else -> ServerResponseException(message, errorCode, statusCode, rawData)
        }
    }

    /**
     * The body of an error answer as a JSON object, or null when it is empty or not JSON.
     */
    private fun readErrorBody(data: ByteArray, headers: Map<String, String>): JsonNode? {
        if (data.isEmpty()) return null
        return try {
            val text = String(data, Charset.forName(HttpHeaderParser.parseCharset(headers)))
            objectMapper.readTree(text)?.takeIf { it.isObject }
        } catch (exception: Exception) {
            null
        }
    }

    private fun JsonNode.textOf(keys: List<String>): String? =
        keys.firstNotNullOfOrNull { key -> get(key)?.takeIf { it.isValueNode }?.asText() }

    private fun JsonNode.codeOf(keys: List<String>): Int? =
        keys.firstNotNullOfOrNull { key -> get(key)?.takeIf { it.canConvertToInt() }?.asInt() }

    private companion object {
        /**
         * The servers name the error text "error" or "message" and its code "error_code" or "code".
         */
        val ERROR_MESSAGE_KEYS = listOf("error", "message")
        val ERROR_CODE_KEYS = listOf("error_code", "code")
        val objectMapper = ObjectMapper()
    }
}
