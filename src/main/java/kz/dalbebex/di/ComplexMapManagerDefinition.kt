/*
 * Koin definition that assembles DefaultComplexMapManager from six scope-resolved map parts: zoom,
 * camera position, user location view, crime layer, complex clusters layer and search params. The
 * clusters layer and search params are the types that ComplexClustersLayerDefinition and
 * ComplexMapSearchParamsDefinition construct.
 */
package kz.dalbebex.di

import kotlin.jvm.functions.Function2

import kz.dalbebex.complex.results.map.presentation.ComplexClustersLayer
import kz.dalbebex.complex.results.map.presentation.ComplexMapManager
import kz.dalbebex.complex.results.map.presentation.ComplexMapSearchParams
import kz.dalbebex.complex.results.map.presentation.DefaultComplexMapManager
import kz.dalbebex.map.presentation.crime.CrimeLayer
import kz.dalbebex.map.presentation.location.UserLocationView
import kz.dalbebex.map.presentation.position.MapCameraPosition
import kz.dalbebex.map.presentation.zoom.MapZoom

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ComplexMapManagerDefinition : Function2<Scope, ParametersHolder, ComplexMapManager> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ComplexMapManager {
        // All six must be resolvable from this scope when the manager is built. Parameters are
        // ignored.
        return DefaultComplexMapManager(
            mapZoom = scope.get<MapZoom>(),
            mapCameraPosition = scope.get<MapCameraPosition>(),
            userLocationView = scope.get<UserLocationView>(),
            crimeLayer = scope.get<CrimeLayer>(),
            complexClustersLayer = scope.get<ComplexClustersLayer>(),
            complexMapSearchParams = scope.get<ComplexMapSearchParams>(),
        )
    }
}
