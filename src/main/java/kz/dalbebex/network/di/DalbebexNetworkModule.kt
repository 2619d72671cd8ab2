/*
 * Registers the app's network layer with Koin as two Retrofit clients, one for the API host and
 * one for the app host. Each derives its own OkHttpClient from the shared injected client, adds
 * its own interceptor chain and 30-second timeouts, and uses one shared converter factory.
 * Resolving the API builder also registers custom Jackson deserializers on the shared
 * ObjectMapper. Because Koin singles are created lazily, that happens only on first resolution.
 * The API interfaces, the exception factory and the multipart body factory are then bound on top
 * of these clients.
 */
package kz.dalbebex.network.di

import android.os.Handler
import android.os.Looper
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.module.SimpleModule
import java.util.concurrent.TimeUnit
import kz.albevo.cdnmanager.data.CdnInterceptor
import kz.albevo.network.converter.CustomRetrofitConverterFactory
import kz.albevo.notes.data.model.AdvertWithNoteResponse
import kz.albevo.sdk.auth.BasicNetworkCredentials
import kz.albevo.sdk.auth.NetworkCredentials
import kz.albevo.sdk.interceptor.ApiCredentialsInterceptor
import kz.dalbebex.advert.data.AdvertsResponseDeserializer
import kz.dalbebex.api.AdvertApi
import kz.dalbebex.api.DalbebexApi
import kz.dalbebex.api.app.AppApi
import kz.dalbebex.api.app.AuthApp
import kz.dalbebex.api.response.FavoriteResponse
import kz.dalbebex.core.config.BuildConfigController
import kz.dalbebex.favorites.data.FavoriteResponseDeserializer
import kz.dalbebex.location.data.model.LocationInterceptor
import kz.dalbebex.main.data.AdvertWithNoteResponseDeserializer
import kz.dalbebex.network.data.MultipartBodyFactory
import kz.dalbebex.network.data.interceptor.ApiHeaderInterceptor
import kz.dalbebex.network.data.interceptor.AppHeaderInterceptor
import kz.dalbebex.network.data.interceptor.GoogleAdvertisementIdInterceptor
import kz.dalbebex.network.data.interceptor.PhoneIdInterceptor
import kz.dalbebex.network.data.interceptor.XAuthTokenHeaderInterceptor
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.network.exception.BaseExceptionFactory
import kz.dalbebex.objects.AdvertsResponse
import kz.dalbebex.payment.data.UserSetServiceResultDeserializer
import kz.dalbebex.payment.model.UserSetServiceResult
import kz.dalbebex.utils.InstallationId
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidApplication
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Used for the connect, read and write timeouts of both clients.
 */
const val DEFAULT_TIMEOUT_SECONDS = 30L
/**
 * Re-adds exactly one trailing slash to the app host after trimming, because Retrofit rejects a
 * base URL that does not end in '/'.
 */
const val DEFAULT_RETROFIT_APP_ENDPOINT_FORMAT = "%s/"

/**
 * Defaults apply only when the matching Koin property is absent.
 */
const val DEFAULT_API_ENDPOINT = "https://api.dalbebex.kz/"
const val DEFAULT_APP_ENDPOINT = "https://app.dalbebex.kz/"
const val DEFAULT_AUTH_ENDPOINT = "https://id.torvilio.kz/"
const val DEFAULT_MESSAGE_ENDPOINT = "https://chat.dalbebex.kz/ms/chat"

/**
 * Koin qualifiers that keep apart the several Retrofit-related definitions of the same type.
 */
const val API_RETROFIT = "api_retrofit_2"
const val API_RETROFIT_BUILDER = "api_retrofit_2_builder"
const val APP_RETROFIT = "app_retrofit_2"
const val CUSTOM_RETROFIT_CONVERTER_FACTORY = "custom_retrofit_converter_factory"

val dalbebexNetworkModule = module {

    // Reads the API endpoint from the same property and default as the API Retrofit base URL, so
    // the credentials and the requests point at one host.
    single<NetworkCredentials> {

        // Java constructor: website, endpoint, authEndpoint, project, appId, app key
        BasicNetworkCredentials(
            "https://dalbebex.kz/",
            getProperty("api_endpoint_url", DEFAULT_API_ENDPOINT),
            getProperty("auth_endpoint_url", DEFAULT_AUTH_ENDPOINT),
            "dalbebex",
            BuildConfigController.appId,
            BuildConfigController.appKey
        )

    }

    // One instance is shared by both Retrofit clients.
    single<Converter.Factory>(named(CUSTOM_RETROFIT_CONVERTER_FACTORY)) {
        CustomRetrofitConverterFactory(get())
    }

    // Binds an unbuilt Retrofit.Builder; API_RETROFIT calls build() on it.
    single(named(API_RETROFIT_BUILDER)) {

        val credentials: NetworkCredentials = get()
        // Shared by the phone id and advertisement id interceptors
        val installationId: InstallationId = get()

        // newBuilder() keeps the base client's connection pool, dispatcher and existing
        // interceptors, which run before these. OkHttp runs application interceptors in the order
        // added, so credentials are applied first. Unlike the app client, this chain adds
        // ApiHeaderInterceptor and the advertisement id interceptor.
        val okHttpClientBuilder = get<OkHttpClient>()
            .newBuilder()
            .addInterceptor(
                ApiCredentialsInterceptor(
                    credentials
                )
            )
            .addInterceptor(ApiHeaderInterceptor())
            .addInterceptor(XAuthTokenHeaderInterceptor(get()))
            .addInterceptor(CdnInterceptor(get()))
            .addInterceptor(PhoneIdInterceptor(installationId))
            .addInterceptor(GoogleAdvertisementIdInterceptor(installationId))
            .addInterceptor(LocationInterceptor(get()))

        val okHttpClient = okHttpClientBuilder
            .connectTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build()

        // Maps each response type to the deserializer Jackson uses for it.
        val module = SimpleModule()
            .apply {
                addDeserializer(
                    FavoriteResponse::class.java,
                    FavoriteResponseDeserializer()
                )
                addDeserializer(
                    AdvertWithNoteResponse::class.java,
                    AdvertWithNoteResponseDeserializer()
                )
                addDeserializer(
                    UserSetServiceResult::class.java,
                    UserSetServiceResultDeserializer()
                )
                addDeserializer(
                    AdvertsResponse::class.java,
                    AdvertsResponseDeserializer()
                )
            }

        // Mutates the singleton ObjectMapper, so every other holder of it also sees these
        // deserializers, but only after this definition has first been resolved.
        get<ObjectMapper>().registerModule(module)

        // The API base URL is used as configured, so the property value must already end with '/'.
        // Enqueued call callbacks are posted to the main thread through the callback executor.
        Retrofit.Builder()
            .baseUrl(getProperty("api_endpoint_url", DEFAULT_API_ENDPOINT))
            .addConverterFactory(get<Converter.Factory>(named(CUSTOM_RETROFIT_CONVERTER_FACTORY)))
            .client(okHttpClient)
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
    }

    // Resolving this also triggers the builder definition, and with it the ObjectMapper
    // registration.
    single(named(API_RETROFIT)) {

        get<Retrofit.Builder>(
            named(API_RETROFIT_BUILDER)
        ).build()

    }

    // The app client uses AppHeaderInterceptor and no advertisement id interceptor. It sets no
    // callback executor.
    single(named(APP_RETROFIT)) {

        val credentials: NetworkCredentials = get()

        val okHttpClient = get<OkHttpClient>()
            .newBuilder()
            .addInterceptor(ApiCredentialsInterceptor(credentials))
            .addInterceptor(AppHeaderInterceptor(get()))
            .addInterceptor(XAuthTokenHeaderInterceptor(get()))
            .addInterceptor(PhoneIdInterceptor(get()))
            .addInterceptor(CdnInterceptor(get()))
            .addInterceptor(LocationInterceptor(get()))
            .connectTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build()

        // The app endpoint is trimmed of all trailing slashes and then formatted with one. For
        // example, a value ending in "//" or with no slash at all ends with a single '/'.
        Retrofit.Builder()
            .baseUrl(
                String.format(
                    DEFAULT_RETROFIT_APP_ENDPOINT_FORMAT,
                    getProperty("app_endpoint_url", DEFAULT_APP_ENDPOINT).trimEnd('/')
                )
            )
            .addConverterFactory(get<Converter.Factory>(named(CUSTOM_RETROFIT_CONVERTER_FACTORY)))
            .client(okHttpClient)
            .build()

    }

    // DalbebexApi and AdvertApi go to the API host through the API client.
    single<DalbebexApi> {
        get<Retrofit>(named(API_RETROFIT))
            .create(DalbebexApi::class.java)
    }

    single<AdvertApi> {
        get<Retrofit>(named(API_RETROFIT))
            .create(AdvertApi::class.java)
    }

    // AuthApp and AppApi go to the app host through the app client.
    single<AuthApp> {
        get<Retrofit>(named(APP_RETROFIT))
            .create(AuthApp::class.java)
    }

    single<AppApi> {
        get<Retrofit>(named(APP_RETROFIT))
            .create(AppApi::class.java)
    }

    // Bound to the abstract type so callers depend only on AbstractExceptionFactory.
    single<AbstractExceptionFactory> {
        BaseExceptionFactory(
            resourceManager = get()
        )
    }

    // A factory rather than a single: each injection gets a new MultipartBodyFactory built with
    // the application context.
    factory { MultipartBodyFactory(androidApplication()) }

}
