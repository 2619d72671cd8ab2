/*
 * Provides a Koin definition that builds OrderCallViewModel from saveBidUseCase, analyticsFacade
 * and coroutineContextProvider, all resolved by type from the calling scope.
 */
package kz.dalbebex.di

import kz.dalbebex.ordercall.presentation.OrderCallViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OrderCallViewModelDefinition : Function2<Scope, ParametersHolder, OrderCallViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): OrderCallViewModel {
        return OrderCallViewModel(
            saveBidUseCase = scope.get(),
            analyticsFacade = scope.get(),
            coroutineContextProvider = scope.get()
        )
    }
}
