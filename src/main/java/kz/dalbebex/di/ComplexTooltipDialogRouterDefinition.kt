/*
 * Koin definition object that returns a new ComplexTooltipDialogRouter on each invoke; it has no
 * dependencies and ignores the parameters holder.
 */
package kz.dalbebex.di

import kz.dalbebex.complex.tooltip.ComplexTooltipDialogRouter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ComplexTooltipDialogRouterDefinition :
    (Scope, ParametersHolder) -> ComplexTooltipDialogRouter {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ComplexTooltipDialogRouter {
        return ComplexTooltipDialogRouter()
    }
}
