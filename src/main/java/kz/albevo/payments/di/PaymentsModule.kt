/*
 * Builds a Koin module that wires the payments feature: view models, repositories, use cases,
 * Retrofit data sources, HTTP interceptors and a SharedPreferences order store. Caller-supplied
 * lambdas, each run with the Koin Scope, provide the version, platform, key, id, store and
 * endpoint strings, so an application can override any of them when it calls paymentsModule. Every
 * HTTP call goes through one shared OkHttpClient, which carries the API interceptor and an
 * optional report interceptor. Three Retrofit instances are built on that client for the api,
 * api-pay and pay base URLs. Resolving a data source therefore creates, on first use, the API
 * interceptor, then the client, then the named Retrofit.
 */
package kz.albevo.payments.di

import android.app.Application
import android.content.Context

import androidx.activity.ComponentActivity

import com.chuckerteam.chucker.api.ChuckerInterceptor

import java.util.concurrent.TimeUnit

import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.payments.data.network.BalanceFillMethodsNetworkDataSource
import kz.albevo.payments.data.network.BalanceFillNetworkDataSource
import kz.albevo.payments.data.network.CardPaymentNetworkDataSource
import kz.albevo.payments.data.network.KaspiPaymentNetworkDataSource
import kz.albevo.payments.data.network.PaymentsApiInterceptor
import kz.albevo.payments.data.network.ServicePayMethodsNetworkDataSource
import kz.albevo.payments.data.repositories.InAppOrderLocalDataSource
import kz.albevo.payments.domain.analytics.BalanceFillAnalyticsLogger
import kz.albevo.payments.domain.analytics.PaymentMethodAnalyticsLogger
import kz.albevo.payments.domain.delegates.OnOpenBalanceFillActionDelegate
import kz.albevo.payments.domain.errors.NetworkFailureExceptionFactory
import kz.albevo.payments.domain.interactors.BalanceFillInteractor
import kz.albevo.payments.domain.mappers.PaymentEventMapper
import kz.albevo.payments.domain.paymentmethods.PaymentMethodsTypeFormatter
import kz.albevo.payments.domain.paymentmethods.usecases.LoadBalanceFillMethodsUseCase
import kz.albevo.payments.domain.paymentmethods.usecases.LoadServicePayMethodsUseCase
import kz.albevo.payments.domain.paymentmethods.usecases.MakePaymentUseCase
import kz.albevo.payments.domain.repositories.BalanceFillMethodsRepository
import kz.albevo.payments.domain.repositories.BalanceFillRepository
import kz.albevo.payments.domain.repositories.CardPaymentRepository
import kz.albevo.payments.domain.repositories.KaspiPaymentRepository
import kz.albevo.payments.domain.repositories.ServicePayMethodsRepository
import kz.albevo.payments.presentation.balancefill.BalanceFillAmountViewModel
import kz.albevo.payments.presentation.balancefill.BalanceFillIntentParser
import kz.albevo.payments.presentation.balancefill.BalanceFillSuccessBottomSheetFragmentRouter
import kz.albevo.payments.presentation.balancefill.BalanceFillSuccessBottomSheetViewModel
import kz.albevo.payments.presentation.inapp.InAppPaymentExecutorDataFactory
import kz.albevo.payments.presentation.paymentmethods.BalanceFillMethodsViewModel
import kz.albevo.payments.presentation.paymentmethods.PaymentMethodsBottomSheetFragmentRouter
import kz.albevo.payments.presentation.paymentmethods.mappers.PaymentMethodViewDataMapper
import kz.albevo.payments.presentation.paymentweb.PaymentWebViewJavaScriptCallBack
import kz.albevo.payments.presentation.paymentweb.PaymentWebViewModel
import kz.albevo.payments.servicepay.data.PaymentCardClient
import kz.albevo.payments.servicepay.data.PaymentNetworkDataSource
import kz.albevo.payments.servicepay.data.ServicePayApiService
import kz.albevo.payments.servicepay.data.ServicePayDataSource
import kz.albevo.payments.servicepay.domain.ServicePayUseCase
import kz.albevo.payments.servicepay.domain.repositories.PaymentServiceRepository
import kz.albevo.payments.servicepay.domain.repositories.ServicePayRepository
import kz.albevo.payments.servicepay.presentation.AuthenticateRequestDialog
import kz.albevo.payments.servicepay.presentation.ServicePayMethodsViewModel
import kz.albevo.payments.utils.CoroutineContextProvider
import kz.albevo.reportsender.domain.httprequest.ReportSenderInterceptor
import kz.albevo.sdk.util.data.RetrofitUrlAdapter
import kz.albevo.sdk.util.domain.HeadersRepository
import kz.albevo.sdk.util.domain.global.application.LocaleRepository
import kz.albevo.webview_utils.BaseJavaScriptEventDelegate
import kz.albevo.webview_utils.domain.DeeplinkEventListener
import kz.albevo.webview_utils.presentation.ToolbarHandler

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

const val APP_VERSION_KEY = "app_version_key"
const val APP_PLATFORM_KEY = "app_platform_key"
const val API_PAY_ENDPOINT_PROPERTY = "api_pay_endpoint_property"
const val PAY_ENDPOINT_PROPERTY = "pay_endpoint_property"
const val APP_KEY = "app_key"
const val APP_ID = "app_id"
const val APP_STORE_KEY = "app_store_key"
const val API_ENDPOINT_PROPERTY = "api_endpoint_property"
const val JAVASCRIPT_INTERFACE_NAME = "androidCallbackHandler"
const val PAYMENT_METHOD_TYPE_SERVICE_PAY_KEY = "payment_method_type_service_pay"
const val PAYMENT_METHOD_TYPE_BALANCE_FILL_KEY = "payment_method_type_balance_fill"

const val TORVILIO_PACKAGE = "kz.torvilio"
const val DALBEBEX_PACKAGE = "kz.dalbebex"
const val MARKET_PACKAGE = "kz.market"

/**
 * Qualifier strings passed to named(...), so several beans of the same type (interceptors,
 * Retrofit instances) can live side by side; a lookup with a different string finds no definition.
 */
private const val RETROFIT_API_REST_BUILDER = "retrofit_api_rest_builder"
private const val RETROFIT_API_PAY_REST_BUILDER = "retrofit_api_pay_rest_builder"
private const val RETROFIT_API_CLIENT = "retrofit_api_client"
private const val LOGGING_INTERCEPTOR = "logging_interceptor"
private const val API_INTERCEPTOR = "api_interceptor"
private const val CHUCKER_INTERCEPTOR = "chucker_interceptor"
/**
 * In seconds, and applied only to connectTimeout in apiClient; read and write timeouts keep
 * OkHttp's defaults.
 */
private const val PAYMENT_CONNECTION_TIMEOUT = 30L

/**
 * Public, unlike the other qualifiers, so code outside this file can resolve the pay Retrofit
 * instance with named(RETROFIT_PAY_REST_BUILDER).
 */
const val RETROFIT_PAY_REST_BUILDER = "retrofit_pay_rest_builder"
/**
 * SharedPreferences file name; the single InAppOrderLocalDataSource built below reads and writes
 * only this file.
 */
private const val PAYMENT_SHARED_PREFERENCE = "payment_shared_preference"


/**
 * [paymentsModule] parameters can be overridden for your application
 * or if you wish to debug payments module
 */
fun paymentsModule(
    appVersion: Scope.() -> String = AppVersionKeyProvider,
    appPlatform: Scope.() -> String = AppPlatformKeyDefinition,
    apiPayEndpoint: Scope.() -> String = ApiPayEndpointResolver,
    payEndpoint: Scope.() -> String = PayEndpointResolver,
    appKey: Scope.() -> String = AppKeyResolver,
    appId: Scope.() -> String = AppIdResolver,
    appStore: Scope.() -> String = AppStoreKeyResolver,
    apiUrl: Scope.() -> String = ApiEndpointResolver,
    javaScriptDelegatesMap: Scope.(
        activity: ComponentActivity,
        toolbarHandler: ToolbarHandler,
        deeplinkEventListener: DeeplinkEventListener
    ) -> Map<String, BaseJavaScriptEventDelegate> =
        { _, _, _ -> emptyMap() },
    packageName: Scope.() -> String = { androidContext().packageName },
    reportSenderInterceptor: Scope.() -> ReportSenderInterceptor? = PaymentsModuleNullLambdaA,
) = module {

    // A viewModel definition lives as long as the owning ViewModelStore; it is the
    // ParametersHolder given at injection, passed on with the scope to each definition function.
    viewModel<BalanceFillMethodsViewModel> { BalanceFillMethodsViewModelFactory(this, it) }
    viewModel<BalanceFillAmountViewModel> { BalanceFillAmountViewModelDefinition(this, it) }
    viewModel<BalanceFillSuccessBottomSheetViewModel> { BalanceFillSuccessViewModelDefinition(this, it) }
    viewModel<PaymentWebViewModel> { PaymentWebViewModelDefinition(this, it) }
    viewModel<ServicePayMethodsViewModel> { ServicePayMethodsViewModelDefinition(this, it) }
    // A single is created once per Koin container, on first resolution, and reused after that.
    single<CoroutineContextProvider> { CoroutineContextProviderDefinition(this, it) }
    single<NetworkFailureExceptionFactory> { NetworkFailureExceptionFactoryDefinition(this, it) }

    single<BalanceFillRepository> { BalanceFillRepositoryDefinition(this, it) }
    single<BalanceFillInteractor> { BalanceFillInteractorDefinition(this, it) }
    single<BalanceFillMethodsRepository> { BalanceFillMethodsRepositoryFactory(this, it) }
    single<ServicePayMethodsRepository> { ServicePayMethodsRepositoryFactory(this, it) }
    single<CardPaymentRepository> { CardPaymentRepositoryFactory(this, it) }

    single<LoadBalanceFillMethodsUseCase> { LoadBalanceFillMethodsUseCaseFactory(this, it) }
    single<LoadServicePayMethodsUseCase> { LoadServicePayMethodsUseCaseFactory(this, it) }
    single<MakePaymentUseCase> { MakePaymentUseCaseFactory(this, it) }

    // All four data sources share the Retrofit named RETROFIT_API_REST_BUILDER, so they use the
    // same base URL and OkHttpClient.
    single { balanceFillMethodsApi(get(named(RETROFIT_API_REST_BUILDER))) }
    single { servicePayMethodsApi(get(named(RETROFIT_API_REST_BUILDER))) }
    single { cardPaymentApi(get(named(RETROFIT_API_REST_BUILDER))) }
    single { balanceFillApi(get(named(RETROFIT_API_REST_BUILDER))) }
    single<BalanceFillAnalyticsLogger> { BalanceFillAnalyticsLoggerDefinition(this, it) }

    // androidApplication() returns the Application given to Koin at start; resolution throws if
    // Koin was started without an Android context.
    single { inAppOrderLocalDataSource(androidApplication()) }

    single<BalanceFillIntentParser> { BalanceFillIntentParserDefinition(this, it) }
    single<BalanceFillSuccessBottomSheetFragmentRouter> { BalanceFillSuccessBottomSheetFragmentRouterDefinition(this, it) }

    // factory builds a new router on every get, unlike the singles above.
    factory<PaymentMethodsBottomSheetFragmentRouter> { PaymentMethodsBottomSheetFragmentRouterDefinition(this, it) }

    single(named(LOGGING_INTERCEPTOR)) { httpLoggingInterceptor() }
    // Bound as Interceptor under API_INTERCEPTOR, which is how apiClient looks it up. The five
    // lambdas run once, when this single is first created, so later changes to what they read do
    // not reach this interceptor.
    single<Interceptor>(named(API_INTERCEPTOR)) {
        paymentsApiInterceptor(
            appVersion(),
            appPlatform(),
            appKey(),
            appId(),
            appStore()
        )
    }
    single(named(CHUCKER_INTERCEPTOR)) { ChuckerInterceptor.Builder(androidContext()).build() }
    // One OkHttpClient serves all three Retrofit instances below, so they share its connection
    // pool and interceptors. reportSenderInterceptor() runs once here; if it yields null, that
    // interceptor is left out.
    single(named(RETROFIT_API_CLIENT)) {
        apiClient(
            reportSenderInterceptor = reportSenderInterceptor()
        )
    }
    // apiUrl() is used as the base URL as given, without the RetrofitUrlAdapter step the other two
    // builders apply.
    single(named(RETROFIT_API_REST_BUILDER)) {
        apiRetrofitBuilder(
            apiClient = get(named(RETROFIT_API_CLIENT)),
            apiUrl = apiUrl()
        )
    }
    // apiPayEndpoint() is evaluated once, when this single is first resolved, and the result is
    // adapted inside apiPayRetrofitBuilder.
    single(named(RETROFIT_API_PAY_REST_BUILDER)) {
        apiPayRetrofitBuilder(
            apiPayEndpoint = apiPayEndpoint(),
            apiClient = get(named(RETROFIT_API_CLIENT)),
            scope = this
        )
    }
    // Built the same way as the api-pay Retrofit but from payEndpoint(); kaspiPaymentApi below is
    // the only data source here that uses it.
    single(named(RETROFIT_PAY_REST_BUILDER)) {
        payRetrofitBuilder(
            payEndpoint = payEndpoint(),
            apiClient = get(named(RETROFIT_API_CLIENT)),
            scope = this
        )
    }
    single<OnOpenBalanceFillActionDelegate> {
        OnOpenBalanceFillDelegateDefinition(this, it)
    }

    single<PaymentServiceRepository> { PaymentServiceRepositoryDefinition(this, it) }
    // These three data sources use three different Retrofit instances: paymentApiPay the api-pay
    // one, servicePayApi the main api one, and kaspiPaymentApi the pay one.
    single { paymentApiPay(get(named(RETROFIT_API_PAY_REST_BUILDER))) }
    single { servicePayApi(get(named(RETROFIT_API_REST_BUILDER))) }
    single { kaspiPaymentApi(get(named(RETROFIT_PAY_REST_BUILDER))) }
    // From here on the definitions are factories: each get builds a new instance, so no state is
    // shared between injections.
    factory<KaspiPaymentRepository> { KaspiPaymentRepositoryDefinition(this, it) }
    factory<AuthenticateRequestDialog> { AuthenticateRequestDialogDefinition(this, it) }
    factory<PaymentMethodsTypeFormatter> { PaymentMethodsTypeFormatterDefinition(this, it) }
    factory<PaymentCardClient> { PaymentCardClientDefinition(this, it) }
    factory<PaymentMethodAnalyticsLogger> { PaymentMethodAnalyticsLoggerDefinition(this, it) }
    // PaymentWebViewJavaScriptCallBackDefinition first takes the caller's javaScriptDelegatesMap
    // lambda and returns a definition, which is then called with the scope and parameters. The
    // lambda's default returns an empty map, so no custom delegates exist unless the caller
    // overrides it.
    factory<PaymentWebViewJavaScriptCallBack> { PaymentWebViewJavaScriptCallBackDefinition(javaScriptDelegatesMap)(this, it) }
    factory<PaymentEventMapper> { PaymentEventMapperDefinition(this, it) }
    factory<InAppPaymentExecutorDataFactory> { InAppPaymentExecutorDataFactoryDefinition(this, it) }
    factory<ServicePayUseCase> { ServicePayUseCaseDefinition(this, it) }
    factory<ServicePayRepository> { ServicePayRepositoryDefinition(this, it) }
    factory<ServicePayDataSource> { ServicePayDataSourceDefinition(this, it) }
    // The packageName lambda is passed through unevaluated and defaults to BuildConfig.PACKAGE. It
    // can be compared with TORVILIO_PACKAGE, DALBEBEX_PACKAGE and MARKET_PACKAGE.
    factory<PaymentMethodViewDataMapper> { PaymentMethodViewDataMapperDefinition(packageName)(this, it) }
}

/**
 * Builds the shared client. As a Scope extension it can call get(), so Koin creates the
 * API_INTERCEPTOR single on demand before this client is built.
 */
internal fun Scope.apiClient(
    reportSenderInterceptor: Interceptor?
): OkHttpClient {
    val builder = OkHttpClient.Builder()
    with(builder) {
        connectTimeout(PAYMENT_CONNECTION_TIMEOUT, TimeUnit.SECONDS)

        // Added before the optional report interceptor. OkHttp runs application interceptors in
        // the order they were added, so the report interceptor sees each request as the API
        // interceptor passes it on.
        val apiInterceptor: Interceptor = get(named(API_INTERCEPTOR))
        addInterceptor(apiInterceptor)

        // A null argument adds nothing, leaving the API interceptor as the client's only
        // interceptor.
        reportSenderInterceptor?.also { interceptor ->
            addInterceptor(interceptor)
        }
    }

    return builder.build()
}


/**
 * The endpoint is wrapped by RetrofitUrlAdapter before it becomes the base URL. Retrofit throws
 * IllegalArgumentException for a base URL that does not parse, or whose path does not end in a
 * slash, when this single is first resolved.
 */
internal fun apiPayRetrofitBuilder(
    apiPayEndpoint: String,
    apiClient: OkHttpClient,
    scope: Scope
): Retrofit {
    val apiUrl = RetrofitUrlAdapter().getAdaptedUrl(apiPayEndpoint)
    val builder = Retrofit.Builder().apply {
        client(apiClient)
        baseUrl(apiUrl)
        addConverterFactory(JacksonConverterFactory.create())
    }

    return builder.build()
}

/**
 * Same construction as apiPayRetrofitBuilder; only the endpoint it receives differs.
 */
internal fun payRetrofitBuilder(
    payEndpoint: String,
    apiClient: OkHttpClient,
    scope: Scope
): Retrofit {
    val apiUrl = RetrofitUrlAdapter().getAdaptedUrl(payEndpoint)
    val builder = Retrofit.Builder().apply {
        client(apiClient)
        baseUrl(apiUrl)
        addConverterFactory(JacksonConverterFactory.create())
    }

    return builder.build()
}

/**
 * apiUrl is used unchanged, so it must already be an absolute URL whose path ends in a slash: a
 * path of /v1 makes baseUrl throw, while /v1/ is accepted.
 */
internal fun apiRetrofitBuilder(
    apiClient: OkHttpClient,
    apiUrl: String
): Retrofit {
    val builder = Retrofit.Builder().apply {
        client(apiClient)
        baseUrl(apiUrl)
        // Jackson converts JSON request and response bodies to and from the data source types.
        addConverterFactory(JacksonConverterFactory.create())
    }

    return builder.build()
}

/**
 * Retrofit.create returns a proxy that turns the interface's annotated methods into HTTP calls
 * against this Retrofit's base URL and client; it throws IllegalArgumentException if the type is
 * not an interface.
 */
internal fun balanceFillMethodsApi(apiRetrofitBuilder: Retrofit): BalanceFillMethodsNetworkDataSource {
    return apiRetrofitBuilder.create(BalanceFillMethodsNetworkDataSource::class.java)
}

internal fun servicePayMethodsApi(apiRetrofitBuilder: Retrofit): ServicePayMethodsNetworkDataSource {
    return apiRetrofitBuilder.create(ServicePayMethodsNetworkDataSource::class.java)
}

internal fun cardPaymentApi(apiRetrofitBuilder: Retrofit): CardPaymentNetworkDataSource {
    return apiRetrofitBuilder.create(CardPaymentNetworkDataSource::class.java)
}

internal fun balanceFillApi(apiRetrofitBuilder: Retrofit): BalanceFillNetworkDataSource {
    return apiRetrofitBuilder.create(BalanceFillNetworkDataSource::class.java)
}

internal fun paymentApiPay(apiRetrofitBuilder: Retrofit): PaymentNetworkDataSource {
    return apiRetrofitBuilder.create(PaymentNetworkDataSource::class.java)
}

internal fun servicePayApi(apiRetrofitBuilder: Retrofit): ServicePayApiService {
    return apiRetrofitBuilder.create(ServicePayApiService::class.java)
}

internal fun kaspiPaymentApi(apiRetrofitBuilder: Retrofit): KaspiPaymentNetworkDataSource {
    return apiRetrofitBuilder.create(KaspiPaymentNetworkDataSource::class.java)
}

/**
 * Combines the five caller-supplied strings with three objects resolved from the container. Koin
 * fails with a missing-definition error if CredentialStorage, HeadersRepository or
 * LocaleRepository has no definition in the loaded modules.
 */
internal fun Scope.paymentsApiInterceptor(
    appVersion: String,
    appPlatform: String,
    appKey: String,
    appId: String,
    appStore: String
): PaymentsApiInterceptor {
    return PaymentsApiInterceptor(
        appVersion = appVersion,
        appPlatform = appPlatform,
        appKey = appKey,
        appId = appId,
        appStore = appStore,
        credentialStorage = get<CredentialStorage>(),
        headersRepository = get<HeadersRepository>(),
        localeRepository = get<LocaleRepository>()
    )
}

/**
 * BODY is OkHttp's most verbose logging level: request and response lines, headers and full
 * bodies.
 */
internal fun httpLoggingInterceptor(): HttpLoggingInterceptor {
    return HttpLoggingInterceptor().also { interceptor ->
        interceptor.level = HttpLoggingInterceptor.Level.BODY
    }
}


/**
 * MODE_PRIVATE limits the file to this app's user ID. Within one process, Android returns the same
 * SharedPreferences object for the same name.
 */
internal fun inAppOrderLocalDataSource(application: Application): InAppOrderLocalDataSource {
    // The !! turns a null result into a NullPointerException when this single is resolved, instead
    // of passing null on to InAppOrderLocalDataSource.
    val sharedPreferences = application.getSharedPreferences(
        PAYMENT_SHARED_PREFERENCE,
        Context.MODE_PRIVATE
    )!!

    return InAppOrderLocalDataSource(sharedPreferences = sharedPreferences)

}
