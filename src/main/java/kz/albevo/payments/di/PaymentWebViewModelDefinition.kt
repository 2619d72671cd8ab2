package kz.albevo.payments.di

import kz.albevo.payments.presentation.paymentweb.PaymentWebViewModel
import kz.albevo.payments.servicepay.data.DefaultPaymentServiceRepository
import kz.albevo.payments.servicepay.domain.repositories.PaymentServiceRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Callers must pass the parameters in order: advert id as Long first, payment method name as String second.
 */
internal object PaymentWebViewModelDefinition :
    Function2<Scope, ParametersHolder, PaymentWebViewModel> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): PaymentWebViewModel = PaymentWebViewModel(
        advertId = parametersHolder.component1<Long>(),
        paymentMethodName = parametersHolder.component2<String>(),
        balanceFillMethodsRepository = scope.get(),
        credentialStorage = scope.get(),
        balanceFillSuccessBottomSheetRouter = scope.get(),
        // Registered under the interface, but the view model needs the concrete repository
        paymentServiceRepository = scope.get<PaymentServiceRepository>() as DefaultPaymentServiceRepository,
        analyticsFacade = scope.get(),
        analyticsScreenRecorder = scope.get(),
        resourceManager = scope.get(),
        localeRepository = scope.get(),
    )
}
