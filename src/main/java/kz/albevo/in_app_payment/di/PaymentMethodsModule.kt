/*
 * Registers with Koin the Google Play in-app payment implementations of the payments domain
 * interfaces. The billing lifecycle and billing delegate are singletons, so the lifecycle and
 * every consumer of InAppBillingClient share one delegate object. Every other binding is a
 * factory, built fresh on each request. The executor pulls in the process use case, repository and
 * billing client, each resolved from this same container.
 */
package kz.albevo.in_app_payment.di

import kz.albevo.in_app_payment.data.GoogleInAppPurchaseNetworkDataSource
import kz.albevo.in_app_payment.data.GoogleInAppPurchaseRepository
import kz.albevo.in_app_payment.domain.GoogleInAppMethodsTypeFormatter
import kz.albevo.in_app_payment.domain.GoogleInAppProcessUseCase
import kz.albevo.in_app_payment.presentation.GoogleBillingClientDelegate
import kz.albevo.in_app_payment.presentation.GoogleBillingClientLifecycle
import kz.albevo.in_app_payment.presentation.GoogleInAppPaymentExecutor
import kz.albevo.in_app_payment.presentation.GoogleInAppPaymentResultProcessor
import kz.albevo.payments.domain.inapp.InAppPaymentExecutor
import kz.albevo.payments.domain.inapp.usecases.InAppProcessUseCase
import kz.albevo.payments.domain.paymentmethods.InAppMethodsTypeFormatter
import kz.albevo.payments.domain.repositories.InAppPurchaseRepository
import kz.albevo.payments.presentation.billing.BillingClientLifecycle
import kz.albevo.payments.presentation.billing.InAppBillingClient
import kz.albevo.payments.presentation.paymentmethods.InAppPaymentResultProcessor
import kz.albevo.payments.presentation.paymentmethods.mappers.InAppPurchaseMapper

import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

import retrofit2.Retrofit

class PaymentMethodsModule {

    fun create(): Module = module {

        // A single keeps one lifecycle per Koin container, holding the Android application and the
        // shared delegate.
        single<BillingClientLifecycle> {
            GoogleBillingClientLifecycle(
                application = androidApplication(),
                googleBillingClientDelegate = get(),
            )
        }

        // bind also registers this same singleton under InAppBillingClient, so the executor's
        // billing client and the lifecycle's delegate are one instance; the mapper is built
        // directly rather than resolved.
        single {
            GoogleBillingClientDelegate(
                inAppProducts = get(),
                inAppPurchaseMapper = InAppPurchaseMapper(),
            )
        }.bind(InAppBillingClient::class)

        // As a factory, each resolution creates a new Retrofit proxy; it fails at runtime unless a
        // Retrofit is registered under exactly this qualifier name.
        factory<GoogleInAppPurchaseNetworkDataSource> {
            inAppPurchaseApi(
                payApiRetrofitBuilder = get(named("retrofit_pay_rest_builder")),
            )
        }

        factory<InAppPurchaseRepository> {
            GoogleInAppPurchaseRepository(
                failureExceptionFactory = get(),
                inAppPurchaseNetworkDataSource = get(),
                inAppOrderLocalDataSource = get(),
            )
        }

        factory<InAppProcessUseCase> {
            GoogleInAppProcessUseCase(
                balanceFillMethodsRepository = get(),
                userRepository = get(),
                inAppPurchaseRepository = get(),
            )
        }

        // Each get() resolves by the parameter's declared type, so the use case and repository
        // arrive as new instances from the factories above.
        factory<InAppPaymentExecutor> {
            GoogleInAppPaymentExecutor(
                balanceFillAnalyticsLogger = get(),
                inAppProcessUseCase = get(),
                paymentAnalyticsDataRepository = get(),
                inAppPurchaseRepository = get(),
                inAppBillingClient = get(),
            )
        }

        factory<InAppPaymentResultProcessor> {
            GoogleInAppPaymentResultProcessor()
        }

        factory<InAppMethodsTypeFormatter> {
            GoogleInAppMethodsTypeFormatter()
        }

    }

}

/**
 * Retrofit.create builds a dynamic proxy for the given type, so this data source type must be an
 * interface.
 */
private fun inAppPurchaseApi(
    payApiRetrofitBuilder: Retrofit,
): GoogleInAppPurchaseNetworkDataSource = payApiRetrofitBuilder.create(GoogleInAppPurchaseNetworkDataSource::class.java)
