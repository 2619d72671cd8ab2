/*
 * Koin definition that produces a fresh ChooseTimeBottomSheetRouter on each call; the router needs
 * nothing from the scope or the injection parameters.
 */
package kz.dalbebex.post.di


import kz.dalbebex.ui.bottomsheet.choosetime.ChooseTimeBottomSheetRouter

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ChooseTimeBottomSheetRouterDefinition :
    Function2<Scope, ParametersHolder, ChooseTimeBottomSheetRouter> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ChooseTimeBottomSheetRouter {
        return ChooseTimeBottomSheetRouter()
    }
}
