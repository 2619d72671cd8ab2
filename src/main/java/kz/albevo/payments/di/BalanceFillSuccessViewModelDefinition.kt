/*
 * Koin definition that builds the balance-fill success bottom sheet view model and supplies its
 * success action delegate from the scope.
 */
package kz.albevo.payments.di

import kz.albevo.payments.presentation.balancefill.BalanceFillSuccessBottomSheetViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BalanceFillSuccessViewModelDefinition :
    Function2<Scope, ParametersHolder, BalanceFillSuccessBottomSheetViewModel> {
    /**
     * The parameters are unused, and the delegate type is inferred from the constructor parameter,
     * so a matching binding must exist.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): BalanceFillSuccessBottomSheetViewModel = BalanceFillSuccessBottomSheetViewModel(
        onBalanceFillSuccessActionDelegate = scope.get()
    )
}
