/*
 * Builds a Koin module that wires a Retrofit client for the moderation test API and a repository
 * over it; override = true lets it replace definitions already registered for these types.
 */
package kz.albevo.kolespresso.moderation.di

import kz.albevo.kolespresso.interceptor.TestApiCredentialsInterceptor
import kz.albevo.kolespresso.moderation.data.AppTestModerationNetworkDataSource
import kz.albevo.kolespresso.moderation.data.DefaultTestDataModerationRepository
import kz.albevo.kolespresso.moderation.domain.TestDataModerationRepository
import okhttp3.OkHttpClient
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

fun createApiModule(apiURL: String, appId: String, appKey: String) = module(override = true) {

    // One shared instance whose OkHttp client passes appId and appKey to
    // TestApiCredentialsInterceptor on each call, with Jackson converting bodies.
    single<AppTestModerationNetworkDataSource> {
        Retrofit.Builder()
            .baseUrl(apiURL)
            .client(
                OkHttpClient()
                    .newBuilder()
                    .addInterceptor(TestApiCredentialsInterceptor(appId, appKey))
                    .build()
            )
            .addConverterFactory(JacksonConverterFactory.create())
            .build()
            .create(AppTestModerationNetworkDataSource::class.java)
    }

    // factory builds a new repository on each lookup, all backed by the one shared data source.
    factory<TestDataModerationRepository> {
        DefaultTestDataModerationRepository(
            get<AppTestModerationNetworkDataSource>()
        )
    }
}
