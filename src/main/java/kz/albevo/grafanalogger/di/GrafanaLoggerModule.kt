/*
 * Builds a Koin module that provides one shared GrafanaLogger, backed by a
 * GrafanaNetworkDataSource and a Retrofit GrafanaApiService. The caller's lambdas run with the
 * Koin Scope as receiver, so configuration, strategies and interceptors can themselves be resolved
 * from the container.
 */
package kz.albevo.grafanalogger.di

import android.os.Handler
import android.os.Looper

import java.util.concurrent.TimeUnit

import kz.albevo.grafanalogger.DefaultGrafanaLogger
import kz.albevo.grafanalogger.data.GrafanaApiService
import kz.albevo.grafanalogger.data.GrafanaNetworkDataSource
import kz.albevo.grafanalogger.data.model.GrafanaLoggerConfiguration
import kz.albevo.grafanalogger.domain.GrafanaLogger
import kz.albevo.grafanalogger.domain.PrepareLogsStrategy

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

import retrofit2.Retrofit

/**
 * Applied separately to connect, read and write, so each phase may take up to 20 seconds.
 */
private const val DEFAULT_TIMEOUT_SECONDS = 20L

class GrafanaLoggerModule {

    fun create(
        grafanaBaseUrl: String,
        grafanaLoggerConfiguration: Scope.() -> GrafanaLoggerConfiguration = { GrafanaLoggerConfiguration() },
        prepareLogsStrategies: Scope.() -> List<PrepareLogsStrategy>,
        clientInterceptors: Scope.() -> List<Interceptor>
    ): Module {
        return module {
            // As a single, the configuration and strategy lambdas run once, at first resolution of
            // the logger.
            single<GrafanaLogger> {
                DefaultGrafanaLogger(
                    get(),
                    grafanaLoggerConfiguration()
                ).apply {
                    addPrepareLogsStrategies(prepareLogsStrategies())
                }
            }
            // Each resolution re-runs clientInterceptors and builds a new OkHttpClient and
            // Retrofit instance.
            factory {
                getGrafanaApiService(
                    grafanaBaseUrl,
                    clientInterceptors()
                )
            }
            factory {
                GrafanaNetworkDataSource(
                    get()
                )
            }
        }
    }

    internal fun getGrafanaApiService(grafanaBaseUrl: String, clientInterceptors: List<Interceptor>): GrafanaApiService =
        getRetrofit(grafanaBaseUrl, getClient(clientInterceptors)).create(GrafanaApiService::class.java)

    /**
     * A null list adds no interceptors; OkHttp runs application interceptors in the order they
     * were added.
     */
    private fun getClient(clientInterceptors: List<Interceptor>?): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .apply {
                clientInterceptors?.forEach { addInterceptor(it) }
            }
            .build()
    }

    /**
     * Retrofit's baseUrl throws IllegalArgumentException unless the URL's path ends with "/".
     */
    private fun getRetrofit(grafanaBaseUrl: String, okHttpClient: OkHttpClient): Retrofit {
        val retrofit = Retrofit.Builder()
            .baseUrl(grafanaBaseUrl)
            .client(okHttpClient)
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
        return retrofit
    }
}
