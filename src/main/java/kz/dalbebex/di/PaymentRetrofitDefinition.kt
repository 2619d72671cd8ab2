/*
 * Builds the Retrofit instance used for payment calls. It derives an HTTP client from the scope's
 * default OkHttpClient, points it at the configured payment endpoint, and converts bodies with a
 * converter factory registered under a name.
 */
package kz.dalbebex.di

import android.os.Handler
import android.os.Looper
import java.util.concurrent.TimeUnit
import kz.albevo.sdk.util.data.RetrofitUrlAdapter
import kz.dalbebex.location.data.model.LocationInterceptor
import kz.dalbebex.network.data.interceptor.ApiRequestInterceptor
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * Retrofit definition responsible for creating payment dedicated retrofit client.
 */
internal object PaymentRetrofitDefinition : Function2<Scope, ParametersHolder, Retrofit> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Retrofit {
        val defaultClient: OkHttpClient = scope.get()
        // newBuilder keeps the default client's settings and interceptors, so the two interceptors
        // added here run after the ones already registered.
        val paymentClient = defaultClient.newBuilder().apply {
            connectTimeout(30L, TimeUnit.SECONDS)
            readTimeout(30L, TimeUnit.SECONDS)
            writeTimeout(30L, TimeUnit.SECONDS)
            addInterceptor(scope.get<ApiRequestInterceptor>())
            addInterceptor(LocationInterceptor(scope.get()))
        }.build()

        val endpoint = RetrofitUrlAdapter().getAdaptedUrl(scope.getProperty<String>("api_pay_endpoint_property"))

        // Callbacks from enqueued calls are posted to the main looper, so they run on the UI
        // thread.
        return Retrofit.Builder()
            .baseUrl(endpoint)
            .addConverterFactory(scope.get(named("custom_retrofit_converter_factory")))
            .client(paymentClient)
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
    }
}
