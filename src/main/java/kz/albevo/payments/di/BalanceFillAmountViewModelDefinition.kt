package kz.albevo.payments.di

import kz.albevo.payments.presentation.balancefill.BalanceFillAmountViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2

/**
 * Reads three positional parameters that callers must pass in order: merchant minimum amount
 * (Long), extra amount (Long), slider version (String).
 */
internal object BalanceFillAmountViewModelDefinition :
    Function2<Scope, ParametersHolder, BalanceFillAmountViewModel> {
    // Parameters: merchant minimum amount, extra amount, slider presentation version.
    override fun invoke(scope: Scope, holder: ParametersHolder) = BalanceFillAmountViewModel(
        balanceFillMethodsRepository = scope.get(),
        balanceFillInteractor = scope.get(),
        balanceFillAnalyticsLogger = scope.get(),
        screenRecorder = scope.get(),
        bottomSheetRouter = scope.get(),
        coroutineContextProvider = scope.get(),
        analyticsDataRepository = scope.get(),
        extraAmount = holder.elementAt<Long>(1, Long::class),
        merchantMinAmount = holder.elementAt<Long>(0, Long::class),
        sliderPresentationVersion = holder.elementAt<String>(2, String::class),
        credentialStorage = scope.get()
    )
}
