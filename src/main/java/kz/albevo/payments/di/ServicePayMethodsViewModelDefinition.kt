/*
 * Assembles ServicePayMethodsViewModel from eight scope bindings and ignores the parameters. It
 * combines the service-pay and Kaspi payment repositories, the service-pay methods use case,
 * credentials, a fetcher, coroutine contexts, analytics logging and view-data mapping. The logger,
 * coroutine context provider and view-data mapper come from sibling definitions in this package.
 */
package kz.albevo.payments.di

import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.fetcher.Fetcher
import kz.albevo.payments.domain.analytics.PaymentMethodAnalyticsLogger
import kz.albevo.payments.domain.paymentmethods.usecases.LoadServicePayMethodsUseCase
import kz.albevo.payments.domain.repositories.KaspiPaymentRepository
import kz.albevo.payments.presentation.paymentmethods.mappers.PaymentMethodViewDataMapper
import kz.albevo.payments.servicepay.data.DefaultPaymentServiceRepository
import kz.albevo.payments.servicepay.domain.repositories.PaymentServiceRepository
import kz.albevo.payments.servicepay.presentation.ServicePayMethodsViewModel
import kz.albevo.payments.utils.CoroutineContextProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ServicePayMethodsViewModelDefinition : (Scope, ParametersHolder) -> ServicePayMethodsViewModel {
    /**
     * The repository is resolved through its interface and then cast, so resolution throws
     * ClassCastException if PaymentServiceRepository is bound to another implementation. Every
     * argument is named, so reordering them changes nothing.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ServicePayMethodsViewModel = ServicePayMethodsViewModel(
        // the view model requires the concrete repository implementation
        paymentServiceRepository = scope.get<PaymentServiceRepository>() as DefaultPaymentServiceRepository,
        kaspiPaymentRepository = scope.get<KaspiPaymentRepository>(),
        coroutineContextProvider = scope.get<CoroutineContextProvider>(),
        paymentMethodAnalyticsLogger = scope.get<PaymentMethodAnalyticsLogger>(),
        loadServicePayMethodsUseCase = scope.get<LoadServicePayMethodsUseCase>(),
        credential = scope.get<CredentialStorage>(),
        fetcher = scope.get<Fetcher>(),
        paymentMethodViewDataMapper = scope.get<PaymentMethodViewDataMapper>()
    )
}
