/*
 * Builds a Retrofit PaymentApiPay for a given host on top of a shared OkHttpClient. It adds a
 * location interceptor and one that sends the auth token as a header. Responses are delivered on
 * the main thread.
 */
package kz.dalbebex.payment.api

import android.os.Handler
import android.os.Looper
import kz.albevo.network.interceptor.InterceptorWrapper
import kz.dalbebex.api.bff.AuthTokenProvider
import kz.dalbebex.location.data.model.LocationInterceptor
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit

class DefaultPaymentCardClient(
        private val okHttpClient: OkHttpClient,
        private val converterFactory: Converter.Factory,
        private val tokenProvider: AuthTokenProvider,
        private val locationInterceptor: LocationInterceptor
) : PaymentCardClient {

    /**
     * Each call builds a fresh client and Retrofit instance. OkHttp's newBuilder keeps the
     * original's connection pool and dispatcher while adding the two interceptors.
     */
    override fun createService(host: String): PaymentApiPay {
        val newOkHttpClient = okHttpClient.newBuilder()
                .addInterceptor(locationInterceptor)
                .addInterceptor(object : InterceptorWrapper() {
                    override fun getHeaders(): Map<String, String> {
                        // The token is read on every request, so login changes apply without
                        // rebuilding, and the header is left out when the token is null.
                        return with(tokenProvider.getAuthToken()) {
                            return@with if (this != null) {
                                mapOf("X-AUTH-TOKEN" to this)
                            } else mapOf()
                        }
                    }
                })
                .build()

        // Retrofit rejects a base URL whose path does not end in "/". Callbacks are posted to the
        // main looper, so onResponse/onFailure run on the UI thread.
        return Retrofit.Builder()
                .client(newOkHttpClient)
                .baseUrl(host)
                .addConverterFactory(converterFactory)
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .build()
                .create(PaymentApiPay::class.java)
    }

}
