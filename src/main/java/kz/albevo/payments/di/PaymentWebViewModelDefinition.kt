package kz.albevo.payments.di

import kz.albevo.payments.presentation.paymentweb.PaymentWebViewModel
import kz.albevo.payments.servicepay.data.DefaultPaymentServiceRepository
import kz.albevo.payments.servicepay.domain.repositories.PaymentServiceRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Callers must pass the parameters in order: amount as Long first, operation id as String second.
 */
internal object PaymentWebViewModelDefinition :
    Function2<Scope, ParametersHolder, PaymentWebViewModel> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): PaymentWebViewModel = PaymentWebViewModel(
        amount = parametersHolder.component1<Long>(),
        operationId = parametersHolder.component2<String>(),
        balanceFillMethodsRepository = scope.get(),
        credentialStorage = scope.get(),
        balanceFillSuccessBottomSheetFragmentRouter = scope.get(),
        // Registered under the interface, but the view model needs the concrete repository
        paymentServiceRepository = scope.get<PaymentServiceRepository>() as DefaultPaymentServiceRepository,
        analyticsFacade = scope.get(),
        screenRecorder = scope.get(),
        resourceManager = scope.get(),
        localeRepository = scope.get(),
    )
}
