/*
 * Creates a ComplexTooltipPresenter backed by the SharedPreferences instance bound in Koin under
 * the application_preferences name.
 */
package kz.dalbebex.di

import android.content.SharedPreferences
import kz.dalbebex.complex.tooltip.ComplexTooltipPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object ComplexTooltipPresenterDefinition : (Scope, ParametersHolder) -> ComplexTooltipPresenter {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ComplexTooltipPresenter {
        // Without this qualifier Koin would look up an unnamed SharedPreferences binding, which is
        // a separate definition.
        val preferences = scope.get<SharedPreferences>(named("application_preferences"))
        return ComplexTooltipPresenter(preferences)
    }
}
