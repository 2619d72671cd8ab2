/*
 * Assembles a BalanceFillMethodsViewModel for Koin from two call-site parameters and a set of
 * dependencies resolved from the scope. The caller supplies the balance fill method data and the
 * SavedStateHandle, and the indices read below fix where each must sit in the parameter list.
 * Every scope lookup runs before the constructor call, so a definition that cannot be resolved
 * stops creation before any view model exists. The credential is read once from storage at that
 * point and passed in as a value.
 */
package kz.albevo.payments.di

import androidx.lifecycle.SavedStateHandle
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.fetcher.Fetcher
import kz.albevo.network.domain.ConnectionStatusProvider
import kz.albevo.payments.domain.analytics.BalanceFillAnalyticsLogger
import kz.albevo.payments.domain.analytics.PaymentMethodAnalyticsLogger
import kz.albevo.payments.domain.errors.NetworkFailureExceptionFactory
import kz.albevo.payments.domain.inapp.InAppPaymentExecutor
import kz.albevo.payments.domain.paymentmethods.models.BalanceFillMethodData
import kz.albevo.payments.domain.paymentmethods.usecases.LoadBalanceFillMethodsUseCase
import kz.albevo.payments.domain.paymentmethods.usecases.MakePaymentUseCase
import kz.albevo.payments.domain.repositories.BalanceFillMethodsRepository
import kz.albevo.payments.domain.repositories.InAppPurchaseRepository
import kz.albevo.payments.domain.repositories.KaspiPaymentRepository
import kz.albevo.payments.domain.repositories.PaymentAnalyticsDataRepository
import kz.albevo.payments.presentation.balancefill.BalanceFillSuccessBottomSheetFragmentRouter
import kz.albevo.payments.presentation.billing.InAppBillingClient
import kz.albevo.payments.presentation.inapp.InAppPaymentExecutorDataFactory
import kz.albevo.payments.presentation.paymentmethods.BalanceFillMethodsViewModel
import kz.albevo.payments.presentation.paymentmethods.mappers.PaymentMethodViewDataMapper
import kz.albevo.payments.utils.CoroutineContextProvider
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BalanceFillMethodsViewModelFactory : Function2<Scope, ParametersHolder, BalanceFillMethodsViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): BalanceFillMethodsViewModel {
        // Index 0 must hold the BalanceFillMethodData. If a caller passes the SavedStateHandle
        // first, neither element matches the type requested at its index.
        val data: BalanceFillMethodData = params.elementAt(0, BalanceFillMethodData::class)
        // Index 1 is the SavedStateHandle, so callers must put it second, after the method data.
        val savedStateHandle: SavedStateHandle = params.elementAt(1, SavedStateHandle::class)
        val balanceFillAnalyticsLogger = scope.get<BalanceFillAnalyticsLogger>()
        val logger = scope.get<PaymentMethodAnalyticsLogger>()
        val loadBalanceFillMethodsUseCase = scope.get<LoadBalanceFillMethodsUseCase>()
        val balanceFillMethodsRepository = scope.get<BalanceFillMethodsRepository>()
        val inAppPurchaseRepository = scope.get<InAppPurchaseRepository>()
        val inAppBillingClient = scope.get<InAppBillingClient>()
        val balanceFillSuccessBottomSheetFragmentRouter = scope.get<BalanceFillSuccessBottomSheetFragmentRouter>()
        val makePaymentUseCase = scope.get<MakePaymentUseCase>()
        val coroutineContextProvider = scope.get<CoroutineContextProvider>()
        // The view model receives the value that read() returns while the factory runs, not the
        // CredentialStorage itself. It therefore holds whatever the storage contained at
        // construction time.
        val credential = scope.get<CredentialStorage>().read()
        val kaspiPaymentRepository = scope.get<KaspiPaymentRepository>()
        val resourceManager = scope.get<ResourceManager>()
        // Here the lookup type comes from the declared variable type instead of a type argument.
        // The lookup itself is the same as the ones around it.
        val networkFailureExceptionFactory: NetworkFailureExceptionFactory = scope.get()
        val fetcher = scope.get<Fetcher>()
        val paymentAnalyticsDataRepository = scope.get<PaymentAnalyticsDataRepository>()
        val inAppPaymentExecutor = scope.get<InAppPaymentExecutor>()
        val inAppPaymentExecutorDataFactory = scope.get<InAppPaymentExecutorDataFactory>()
        val connectionStatusProvider = scope.get<ConnectionStatusProvider>()
        val paymentMethodViewDataMapper = scope.get<PaymentMethodViewDataMapper>()

        // Named arguments make the order here free. Several local names differ from the parameter
        // names, though: logger goes to paymentMethodAnalyticsLogger, the success router goes to
        // balanceFillSuccessBottomSheetRouter, and networkFailureExceptionFactory goes to
        // failureExceptionFactory.
        return BalanceFillMethodsViewModel(
            savedStateHandle = savedStateHandle,
            balanceFillAnalyticsLogger = balanceFillAnalyticsLogger,
            paymentMethodAnalyticsLogger = logger,
            balanceFillMethodData = data,
            balanceFillMethodsRepository = balanceFillMethodsRepository,
            inAppPurchaseRepository = inAppPurchaseRepository,
            inAppBillingClient = inAppBillingClient,
            balanceFillSuccessBottomSheetRouter = balanceFillSuccessBottomSheetFragmentRouter,
            loadBalanceFillMethodsUseCase = loadBalanceFillMethodsUseCase,
            makePaymentUseCase = makePaymentUseCase,
            credential = credential,
            coroutineContextProvider = coroutineContextProvider,
            kaspiPaymentRepository = kaspiPaymentRepository,
            resourceManager = resourceManager,
            failureExceptionFactory = networkFailureExceptionFactory,
            fetcher = fetcher,
            paymentAnalyticsDataRepository = paymentAnalyticsDataRepository,
            inAppPaymentExecutor = inAppPaymentExecutor,
            inAppPaymentExecutorDataFactory = inAppPaymentExecutorDataFactory,
            connectionStatusProvider = connectionStatusProvider,
            paymentMethodViewDataMapper = paymentMethodViewDataMapper
        )
    }
}
