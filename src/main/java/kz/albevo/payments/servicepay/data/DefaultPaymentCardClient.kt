/*
 * Builds a Retrofit payment service bound to a given host, reusing one shared OkHttp client and
 * Jackson for JSON, with callbacks delivered on the Android main thread.
 */
package kz.albevo.payments.servicepay.data

import android.os.Handler
import android.os.Looper
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

class DefaultPaymentCardClient(
    private val apiClient: OkHttpClient
) : PaymentCardClient {

    override fun createService(host: String): PaymentNetworkDataSource {
        // A fresh Retrofit instance is built on every call so each host gets its own base URL, and
        // callbacks are posted to the main looper so listeners may update UI state directly.
        val retrofit = Retrofit.Builder()
            .client(apiClient)
            .baseUrl(host)
            .addConverterFactory(JacksonConverterFactory.create())
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
        return retrofit.create(PaymentNetworkDataSource::class.java)
    }
}
