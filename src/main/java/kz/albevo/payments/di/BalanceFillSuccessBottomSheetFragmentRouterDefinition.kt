/*
 * Provides the balance-fill success bottom-sheet router, built with no dependencies, so neither
 * the scope nor the call parameters affect what is returned.
 */
package kz.albevo.payments.di

import kz.albevo.payments.presentation.balancefill.BalanceFillSuccessBottomSheetFragmentRouter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2

internal object BalanceFillSuccessBottomSheetFragmentRouterDefinition :
    Function2<Scope, ParametersHolder, BalanceFillSuccessBottomSheetFragmentRouter> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ) = BalanceFillSuccessBottomSheetFragmentRouter()
}
