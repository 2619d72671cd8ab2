/*
 * Builds a Koin module that wires the test data generator: factory-scoped repositories and data
 * factories on top of one Retrofit-backed AppTestNetworkDataSource. The network client is derived
 * from the caller's OkHttpClient plus a header interceptor built from the project, and Jackson
 * uses the caller's ObjectMapper. Both repositories resolve that network source through get().
 * TestUserDataFactory's authInteractor and credentialStorage must be provided by other loaded
 * modules.
 */
package kz.albevo.kolespresso.dataGenerator.di

import com.fasterxml.jackson.databind.ObjectMapper

import okhttp3.OkHttpClient

import org.koin.core.module.Module
import org.koin.dsl.module

import kz.albevo.kolespresso.dataGenerator.data.AppTestNetworkDataSource
import kz.albevo.kolespresso.dataGenerator.data.DefaultTestDataChangeRepository
import kz.albevo.kolespresso.dataGenerator.data.DefaultTestDataCreateRepository
import kz.albevo.kolespresso.dataGenerator.data.TestDataChangeRepository
import kz.albevo.kolespresso.dataGenerator.data.TestDataCreateRepository
import kz.albevo.kolespresso.dataGenerator.domain.TestAdvertDataFactory
import kz.albevo.kolespresso.dataGenerator.domain.TestUserDataFactory
import kz.albevo.kolespresso.dataGenerator.errorHandler.RetrofitResponseHandler
import kz.albevo.kolespresso.dataGenerator.interceptor.HttpHeaderInterceptor

import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

/**
 * The Retrofit builder appends /v1/ to this, so every endpoint resolves under
 * .../data-generator/v1/.
 */
private const val TEST_BACKEND_URL = "http://backend.test.example/ms/data-generator"

fun createDataGeneratorModule(
    okHttpClient: OkHttpClient,
    project: String,
    objectMapper: ObjectMapper
): Module {
    // override = true lets these definitions replace earlier ones bound to the same types without
    // a conflict error.
    return module(override = true) {
        // As a factory, each injection creates a new repository with its own
        // RetrofitResponseHandler.
        factory<TestDataCreateRepository> {
            DefaultTestDataCreateRepository(
                get(),
                RetrofitResponseHandler()
            )
        }

        factory<TestDataChangeRepository> {
            DefaultTestDataChangeRepository(
                get(),
                RetrofitResponseHandler()
            )
        }

        factory {
            TestAdvertDataFactory(
                testDataCreateRepository = get(),
                testDataChangeRepository = get(),
            )
        }

        factory {
            TestUserDataFactory(
                testDataCreateRepository = get(),
                authInteractor = get(),
                credentialStorage = get(),
            )
        }
        // One shared network source; newBuilder keeps the original client's pool and settings and
        // adds the interceptor only for this copy.
        single {
            val httpClient =
                okHttpClient.newBuilder()
                    .addInterceptor(HttpHeaderInterceptor(project))
                    .build()
            // Retrofit rejects a base URL without a trailing slash, which the /v1/ suffix
            // provides.
            Retrofit.Builder().baseUrl("%s/v1/".format(TEST_BACKEND_URL))
                .addConverterFactory(JacksonConverterFactory.create(objectMapper)).client(httpClient)
                .build()
                .create(AppTestNetworkDataSource::class.java)
        }
    }
}
