/*
 * Builds a Koin module for the test push feature: one Retrofit-backed data source, made with the
 * given base URL and interceptors, is shared by repositories created fresh on each request.
 */
package kz.albevo.kolespresso.pushSend.di

import kz.albevo.kolespresso.pushSend.data.DefaultTestPushSendRepository
import kz.albevo.kolespresso.pushSend.data.PushSendDataSource
import kz.albevo.kolespresso.pushSend.domain.TestPushSendRepository

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import org.koin.core.module.Module
import org.koin.dsl.module

import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

fun createPushSendModule(apiURL: String, vararg interceptors: Interceptor): Module {
    // override = true lets these definitions replace earlier ones of the same type.
    return module(override = true) {
        factory<TestPushSendRepository> {
            DefaultTestPushSendRepository(get())
        }

        single<PushSendDataSource> {
            val client: OkHttpClient = OkHttpClient().newBuilder().apply {
                // Interceptors are added, and so run, in the order passed.
                interceptors.forEach { addInterceptor(it) }
            }.build()

            Retrofit.Builder()
                .baseUrl(apiURL)
                .client(client)
                .addConverterFactory(JacksonConverterFactory.create())
                .build()
                .create(PushSendDataSource::class.java)
        }
    }
}
