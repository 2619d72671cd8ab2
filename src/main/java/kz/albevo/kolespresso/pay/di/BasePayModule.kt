/*
 * Builds a Koin module that wires the test payment chain: a Retrofit network source for the pay
 * gateway, a repository on top of it, and TestPayDataFactory on top of the repository. The
 * repository and factory are created anew on each request, while the network source is built once
 * per Koin container and shared. override = true lets these definitions replace earlier ones for
 * the same types.
 */
package kz.albevo.kolespresso.pay.di

import kz.albevo.kolespresso.pay.data.AppTestPayNetworkDataSource
import kz.albevo.kolespresso.pay.data.DefaultTestDataPayRepository
import kz.albevo.kolespresso.pay.data.TestDataPayRepository
import kz.albevo.kolespresso.pay.domain.TestPayDataFactory

import okhttp3.OkHttpClient

import org.koin.dsl.module

import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

fun createPayModule(payURL: String) = module(override = true) {
    factory<TestDataPayRepository> {
        DefaultTestDataPayRepository(
            appTestPayNetworkDataSource = get(),
        )
    }

    factory {
        TestPayDataFactory(
            testDataPayRepository = get(),
        )
    }


    single<AppTestPayNetworkDataSource> {
        val httpClient = OkHttpClient().newBuilder()
            .build()

        Retrofit.Builder()
            .baseUrl("https://master-gateway-$payURL-pay.pay-gateway.example/")
            .addConverterFactory(
                JacksonConverterFactory.create()
            )
            .client(httpClient)
            .build()
            .create(AppTestPayNetworkDataSource::class.java)
    }
}
