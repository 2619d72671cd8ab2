/*
 * Constructs BottomSheetResultFragmentRouter without reading anything from the scope, so it
 * resolves no matter which other definitions are registered.
 */
package kz.dalbebex.di

import kz.dalbebex.ui.bottomsheet.result.BottomSheetResultFragmentRouter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BottomSheetResultFragmentRouterDefinition : Function2<Scope, ParametersHolder, BottomSheetResultFragmentRouter> {
    override operator fun invoke(scope: Scope, parametersHolder: ParametersHolder): BottomSheetResultFragmentRouter =
        BottomSheetResultFragmentRouter()
}
