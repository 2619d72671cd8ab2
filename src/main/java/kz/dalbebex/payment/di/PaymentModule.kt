/*
 * Registers the payment feature's dependencies in a Koin module, binding implementations to the
 * interface types that consumers request. The loader-finish observable is one shared instance, so
 * the facade and SalesViewModel see the same signal. Factories and view models that take
 * parameters must get them at resolution time, in the declared order.
 */
package kz.dalbebex.payment.di

import kz.albevo.payments.data.repositories.DefaultPaymentAnalyticsDataRepository
import kz.albevo.payments.domain.repositories.PaymentAnalyticsDataRepository
import kz.albevo.sdk.util.extension.collections.filterNotNullValues
import kz.albevo.webview_utils.data.WebViewDeeplinkJavaScriptDelegate
import kz.albevo.webview_utils.domain.DeeplinkEventListener
import kz.dalbebex.location.data.model.LocationInterceptor
import kz.dalbebex.payment.api.DefaultPaymentCardClient
import kz.dalbebex.payment.api.PaymentApiPay
import kz.dalbebex.payment.api.PaymentCardClient
import kz.dalbebex.payment.model.DefaultPaymentServiceRepository
import kz.dalbebex.payment.model.PaymentServiceRepository
import kz.dalbebex.payment.model.SalesRepository
import kz.dalbebex.payment.view.DefaultPaymentScreenFacade
import kz.dalbebex.payment.view.PaymentScreenFacade
import kz.dalbebex.payment.view.SalesScreenRouter
import kz.dalbebex.payment.viewmodel.PaymentOptionViewModel
import kz.dalbebex.payment.viewmodel.PaymentServiceViewModel
import kz.dalbebex.payment.viewmodel.SalesViewModel
import kz.dalbebex.utils.observer.DefaultObservable
import kz.dalbebex.utils.observer.Observable
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

const val JAVASCRIPT_DELEGATES_MAP = "js_delegates_map"
const val PAYMENT_LOADER_FINISH_OBSERVABLE = "payment_loader_finish_observable"

val paymentModule = module {
    // A factory, so each request builds a new router.
    factory { SalesScreenRouter() }
    single {
        // The cast registers this singleton under the interface type, so lookups must ask for
        // PaymentScreenFacade, not the concrete class.
        DefaultPaymentScreenFacade(
            analyticsFacade = get(),
            analyticsScreenRecorder = get(),
            authenticateRequestDialog = get(),
            paymentLoaderFinishObservable = get(named(PAYMENT_LOADER_FINISH_OBSERVABLE)),
            coroutineContextProvider = get()
        ) as PaymentScreenFacade
    }
    // Bound to the interface type; the next definition is bound to the concrete type, so the two
    // lookups return two separate instances with separate state.
    single {
        DefaultPaymentServiceRepository(
            dalbebexApi = get(),
            paymentCardClient = get(),
            paymentApiPay = get(),
            exceptionFactory = get(),
            screenRecorder = get(),
            crashlytics = get(),
        ) as PaymentServiceRepository
    }
    single {
        DefaultPaymentServiceRepository(
            dalbebexApi = get(),
            paymentCardClient = get(),
            paymentApiPay = get(),
            exceptionFactory = get(),
            screenRecorder = get(),
            crashlytics = get(),
        )
    }
    single {
        // The API interface is built from the Retrofit instance registered under this qualifier,
        // not the default one.
        get<Retrofit>(qualifier = named("api_payment_retrofit")).create(
            PaymentApiPay::class.java
        )
    }
    single {
        SalesRepository(get(), get())
    }

    single {
        // The location interceptor is built here for this client, not taken from the container.
        DefaultPaymentCardClient(
            okHttpClient = get(),
            converterFactory = get(named("custom_retrofit_converter_factory")),
            tokenProvider = get(),
            locationInterceptor = LocationInterceptor(get())
        ) as PaymentCardClient
    }

    single<Observable<Boolean>>(named(PAYMENT_LOADER_FINISH_OBSERVABLE)) { DefaultObservable() }
    // The listener is a required resolution parameter; a null listener gives a null value that
    // filterNotNullValues drops, leaving an empty map, otherwise the map holds one "DeeplinkEvent"
    // entry.
    factory<Map<String, WebViewDeeplinkJavaScriptDelegate>>(named(JAVASCRIPT_DELEGATES_MAP)) { (listener: DeeplinkEventListener?) ->
        mapOf(
            "DeeplinkEvent" to listener
                ?.let(::WebViewDeeplinkJavaScriptDelegate)
        )
            .filterNotNullValues()
    }
    single<PaymentAnalyticsDataRepository> { DefaultPaymentAnalyticsDataRepository() }

    // Arguments are resolved by type in constructor order; only the fifth uses a qualifier.
    viewModel { PaymentServiceViewModel(get(), get(), get(), get(), get(named("restore_service_success_message_id_observable")), get(), get(), get(), get()) }
    viewModel { (serviceId: String) -> SalesViewModel(get(), get(named(PAYMENT_LOADER_FINISH_OBSERVABLE)), serviceId) }
    // Both parameters are Strings, so callers must pass advertId before paymentOption.
    viewModel { (advertId: String, paymentOption: String) -> PaymentOptionViewModel(advertId, paymentOption, get(), get(), get()) }
}
