/*
 * Builds a Koin module that wires the update-notifier feature, from view models and router through
 * repository and data source to a Retrofit network interface. The host app passes its settings as
 * lambdas that run inside the Koin Scope, so they can resolve other dependencies with get(). Each
 * lambda runs only when a definition using it is created, not when the module is built. Network
 * calls reuse an OkHttpClient already in the graph, with the supplied interceptor added.
 */
package kz.albevo.updatenotifier.di

import kz.albevo.sdk.util.BrowserRouter
import kz.albevo.sdk.util.domain.global.application.LocaleRepository
import kz.albevo.updatenotifier.data.DefaultCheckVersionRequestDataFactory
import kz.albevo.updatenotifier.data.DefaultUpdateAppDataSource
import kz.albevo.updatenotifier.data.DefaultUpdateAppRepository
import kz.albevo.updatenotifier.data.RetrofitExceptionFactory
import kz.albevo.updatenotifier.data.UpdateAppDataSource
import kz.albevo.updatenotifier.data.UpdateAppNetworkDataSource
import kz.albevo.updatenotifier.data.mappers.UpdateMessageResponseMapper
import kz.albevo.updatenotifier.domain.CheckVersionFacade
import kz.albevo.updatenotifier.domain.CheckVersionRequestDataFactory
import kz.albevo.updatenotifier.domain.DefaultCheckAppVersionFacade
import kz.albevo.updatenotifier.domain.ShowUpdateAppMessage
import kz.albevo.updatenotifier.domain.UpdateAppRepository
import kz.albevo.updatenotifier.presentation.UpdateAppBottomSheetViewModel
import kz.albevo.updatenotifier.presentation.UpdateAppRouter
import kz.albevo.updatenotifier.presentation.UpdateAppViewModel

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

class UpdateNotifierModule {

    /**
     * If requestDataFactory is not given, the default one calls appVersionName, isTablet,
     * buildName, additionalData and localRepository itself.
     */
    fun create(
        apiInterceptor: Scope.() -> Interceptor,
        appVersionName: Scope.() -> String,
        packageName: Scope.() -> String,
        isTablet: Scope.() -> Boolean,
        apiUrl: Scope.() -> String,
        buildName: Scope.() -> String,
        additionalData: Scope.() -> Map<String, Any> = { emptyMap() },
        localRepository: Scope.() -> LocaleRepository,
        requestDataFactory: Scope.() -> CheckVersionRequestDataFactory = {
            DefaultCheckVersionRequestDataFactory(
                appVersion = appVersionName(),
                isTablet = isTablet(),
                buildName = buildName(),
                additionalData = additionalData(),
                localeRepository = localRepository()
            )
        }
    ) = module {

        // UI
        factory { UpdateAppViewModel(get(), get()) }
        // As a factory, a new view model is made on each injection, so packageName() runs again
        // each time.
        factory {
            UpdateAppBottomSheetViewModel(
                updateAppRepository = get(),
                packageName = packageName(),
                resourceManager = get()
            )
        }
        factory { UpdateAppRouter() }

        // Domain
        single<UpdateAppRepository> {
            // Because this is a single, requestDataFactory() runs once, on first resolution, and
            // that factory instance serves the repository for its whole life.
            DefaultUpdateAppRepository(
                updateAppDataSource = get(),
                requestDataFactory = requestDataFactory()
            )
        }
        single { ShowUpdateAppMessage() }

        // Data
        factory { UpdateMessageResponseMapper() }
        // This definition returns the Retrofit interface, not a builder, and its qualifier string
        // must match the one used in the data source definition exactly.
        factory(named("retrofit_update_rest_builder")) {
            apiUpdateRetrofitBuilder(
                apiClient = get(),
                apiInterceptor = apiInterceptor(),
                apiUrl = apiUrl()
            )
        }
        single<UpdateAppDataSource> { DefaultUpdateAppDataSource(get(named("retrofit_update_rest_builder")), get(), get()) }
        factory<CheckVersionFacade> { DefaultCheckAppVersionFacade(get()) }

        factory { BrowserRouter() }
        factory { RetrofitExceptionFactory(get()) }
    }

    internal fun apiUpdateRetrofitBuilder(
        apiClient: OkHttpClient,
        apiInterceptor: Interceptor,
        apiUrl: String
    ): UpdateAppNetworkDataSource {
        val builder = Retrofit.Builder()
        // newBuilder() leaves the shared client unchanged while reusing its connection pool, so
        // the interceptor applies only to update requests and sees actual network calls.
        builder.client(apiClient.newBuilder().addNetworkInterceptor(apiInterceptor).build())
        builder.baseUrl(apiUrl)
        builder.addConverterFactory(JacksonConverterFactory.create())
        // The Jackson converter above handles JSON bodies for every method on the created
        // interface.
        return builder.build().create(UpdateAppNetworkDataSource::class.java)
    }
}
