package kz.albevo.payments.di

import kz.albevo.payments.presentation.balancefill.BalanceFillAmountViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2

/**
 * Reads three positional parameters that callers must pass in order: amount (Long), advert id
 * (Long), auth source (String, may be null).
 */
internal object BalanceFillAmountViewModelDefinition :
    Function2<Scope, ParametersHolder, BalanceFillAmountViewModel> {
    // Parameters: amount, advert id, auth source.
    override fun invoke(scope: Scope, holder: ParametersHolder) = BalanceFillAmountViewModel(
        balanceFillMethodsRepository = scope.get(),
        balanceFillInteractor = scope.get(),
        balanceFillAnalyticsLogger = scope.get(),
        screenRecorder = scope.get(),
        balanceFillSuccessBottomSheetRouter = scope.get(),
        coroutineContextProvider = scope.get(),
        paymentAnalyticsDataRepository = scope.get(),
        advertId = holder.elementAt<Long>(1, Long::class),
        amount = holder.elementAt<Long>(0, Long::class),
        authSource = holder.elementAt<String?>(2, String::class),
        credentialStorage = scope.get()
    )
}
