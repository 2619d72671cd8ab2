/*
 * Koin definition that wraps the scope's AnalyticsFacade in a DefaultQuickFiltersAnalyticsFacade.
 */
package kz.dalbebex.di

import kotlin.jvm.functions.Function2

import kz.albevo.analytics.core.AnalyticsFacade
import kz.dalbebex.complex.results.domain.DefaultQuickFiltersAnalyticsFacade
import kz.dalbebex.complex.results.domain.QuickFiltersAnalyticsFacade

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object QuickFiltersAnalyticsFacadeDefinition :
    Function2<Scope, ParametersHolder, QuickFiltersAnalyticsFacade> {
    /**
     * The parameters holder is named it here and never read. Only the analytics facade is
     * resolved, from the scope.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): QuickFiltersAnalyticsFacade {
        return DefaultQuickFiltersAnalyticsFacade(
            analyticsFacade = scope.get<AnalyticsFacade>()
        )
    }
}
