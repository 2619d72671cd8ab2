/*
 * Koin definition that builds the ComplexMapEventHandler. It pulls a local data source of complex
 * regions and the analytics facade from the scope.
 */
package kz.dalbebex.di

import kotlin.jvm.functions.Function2

import kz.albevo.analytics.core.AnalyticsFacade
import kz.dalbebex.complex.results.map.presentation.ComplexMapEventHandler
import kz.dalbebex.searchcomplex.data.ComplexRegionLocalDataSource

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ComplexMapEventHandlerDefinition :
    Function2<Scope, ParametersHolder, ComplexMapEventHandler> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ComplexMapEventHandler {
        // No resolve parameters are read. Both dependencies come from the scope when this runs.
        return ComplexMapEventHandler(
            complexRegionLocalDataSource = scope.get<ComplexRegionLocalDataSource>(),
            analyticsFacade = scope.get<AnalyticsFacade>()
        )
    }
}
